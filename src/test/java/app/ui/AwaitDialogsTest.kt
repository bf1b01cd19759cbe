/*
 * Each test shows a suspending dialog through await, acts on it with AppHost clicks, typing or
 * touch events, and reads the awaited outcome. A null from the returned function means the dialog
 * is still waiting; otherwise the Result holds the value or, for a cancelled wait, a
 * CancellationException.
 */
package app.ui

import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.account.AppConfig
import app.dialog.InputDialogHelper
import callback.InputCallback
import com.priratra.globallibs.AppInfo
import com.velritec.officer.R
import host.AppHost
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The suspending dialogs: confirm, input and list, each awaited from the activity's scope. */
@RunWith(RobolectricTestRunner::class)
class AwaitDialogsTest {
    private lateinit var host: AppHost
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        AppInfo.appContext = RuntimeEnvironment.getApplication()
        AppConfig.init(RuntimeEnvironment.getApplication())
        host = AppHost(System.out)
        activity = host.launch(AppCompatActivity::class.java, Intent()).get()
    }

    /** Starts block in the activity's scope; the returned function reads its outcome once it has one. */
    private fun <T> await(block: suspend () -> T): () -> Result<T>? {
        var outcome: Result<T>? = null
        // runCatching also catches CancellationException, so a cancelled dialog ends as a failed
        // Result instead of an exception leaving the launch. Settling once lets the dialog appear
        // before the caller acts on it.
        activity.lifecycleScope.launch { outcome = runCatching { block() } }
        host.settle()
        return { outcome }
    }

    @Test
    fun confirmAwaitEndsOnBackOnAnOutsideTapAndOnOk() {
        // With throwOnCancel = false, dismissal by back or by an outside touch gives false instead
        // of a cancellation.
        val back = await { ConfirmDialogFragment.showAndAwait(activity.supportFragmentManager, "绑定手机？", throwOnCancel = false) }
        host.back()
        assertEquals(false, back()!!.getOrThrow())

        val outside = await { ConfirmDialogFragment.showAndAwait(activity.supportFragmentManager, "绑定手机？", throwOnCancel = false) }
        // ACTION_OUTSIDE at -10, -10 lands beyond the dialog's bounds; the outcome is read only
        // after host.settle lets the dismissal run.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onTouchEvent(
            android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, -10f, -10f, 0))
        host.settle()
        assertEquals(false, outside()!!.getOrThrow())

        val ok = await { ConfirmDialogFragment.showAndAwait(activity.supportFragmentManager, "绑定手机？") }
        host.click("okButton")
        assertEquals(true, ok()!!.getOrThrow())
    }

    @Test
    fun fileNameInputRejectsEmptyAndForbiddenCharactersThenReturnsTheName() {
        val name = await { InputDialog.showFileNameInput(activity.supportFragmentManager, R.string.defaultTitle, "") }
        host.click("okButton")
        assertEquals(activity.getString(R.string.inputEmpty), ShadowToast.getTextOfLatestToast())
        host.type("inputEdit", "a:b")
        host.click("okButton")
        assertEquals(activity.getString(R.string.invalidFileName), ShadowToast.getTextOfLatestToast())
        // Both rejected attempts keep the dialog open, so the wait has no outcome yet.
        assertNull(name())
        host.type("inputEdit", "report")
        host.click("okButton")
        assertEquals("report", name()!!.getOrThrow())
    }

    @Test
    fun inputDialogHelperGivesTheTypedText() {
        var typed: String? = null
        // InputDialogHelper reports through a callback instead of suspending, and its views are
        // et_input and tv_ok rather than inputEdit and okButton.
        InputDialogHelper.getInstance().showInputDialog(activity, R.string.defaultTitle, "", object : InputCallback<String> {
            override fun onResult(result: String) {
                typed = result
            }
        })
        host.settle()
        host.type("et_input", "secret")
        host.click("tv_ok")
        assertEquals("secret", typed)
    }

    @Test
    fun asciiInputDropsOtherCharacters() {
        val text = await { InputDialog.showAsciiInput(activity.supportFragmentManager, R.string.defaultTitle, null) }
        host.type("inputEdit", "pé2")
        // é is not ASCII and is dropped as it is typed, so the field already holds p2 before OK.
        assertEquals("p2", (host.find("inputEdit") as EditText).text.toString())
        host.click("okButton")
        assertEquals("p2", text()!!.getOrThrow())
    }

    @Test
    fun listAwaitReturnsTheTappedRowAndCancelsOnTheButton() {
        val picked = await { ListDialog.showListAwait(activity.supportFragmentManager, listOf("纵向", "横向"), 0) }
        val list = host.find("itemList") as RecyclerView
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these calls findViewHolderForAdapterPosition(1) would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        host.settle()
        // Tapping the second row returns its index, 1.
        assertEquals(1, picked()!!.getOrThrow())

        val cancelled = await { ListDialog.showListAwait(activity.supportFragmentManager, listOf("A4"), 0) }
        host.click("cancelButton")
        assertTrue(cancelled()!!.exceptionOrNull() is java.util.concurrent.CancellationException)

        // the activity is recreated: the wait ends and the restored dialog, with no one to hear it, closes
        val rotated = await { ListDialog.showListAwait(activity.supportFragmentManager, listOf("A4"), 0) }
        val state = android.os.Bundle()
        // Saving state, stopping and destroying, then setup with the saved bundle rebuilds
        // stack[0] the way a configuration change does, restoring the dialog fragment into the new
        // activity.
        host.stack[0].pause().saveInstanceState(state).stop().destroy()
        host.stack[0] = org.robolectric.Robolectric.buildActivity(AppCompatActivity::class.java, Intent()).setup(state)
        host.settle()
        assertTrue(rotated()!!.exceptionOrNull() is java.util.concurrent.CancellationException)
        assertEquals(1, host.windows().size)
    }
}
