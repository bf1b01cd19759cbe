package app.files

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/** Window and inset helpers for the full-screen pages. */
object ViewUtil {

    /**
     * Pads the view by the system bars on the given sides (0 left, 1 top, 2 right, 3 bottom), on top of
     * the padding it already has.
     */
    @JvmStatic
    fun applyInsets(view: View, vararg sides: Int) {
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                left + if (0 in sides) bars.left else 0,
                top + if (1 in sides) bars.top else 0,
                right + if (2 in sides) bars.right else 0,
                bottom + if (3 in sides) bars.bottom else 0
            )
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /** Draws the page under the system bars, with dark bar icons where light is asked for. */
    @JvmStatic
    fun setSystemBars(fragment: Fragment, lightStatusBar: Boolean, lightNavigationBar: Boolean) {
        val window = fragment.requireActivity().window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = lightStatusBar
        controller.isAppearanceLightNavigationBars = lightNavigationBar
    }

    /** Enables or disables the view and everything in it. */
    @JvmStatic
    fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) setEnabled(view.getChildAt(i), enabled)
        }
    }
}
