/*
 * The first three tests drive TimedProgressDialogFragment by setting its public fields (title
 * resource, close threshold, fail code) before show. Each timed test sleeps 400 ms, past the 300
 * ms threshold, and then idles the main looper for a further second, so both real time and looper
 * time have passed the threshold. The last test checks ProgressDialogManager's singleton. Its text
 * gets a trailing "...", dismiss removes its window, and a dialog shown on a later activity stays
 * up when an earlier activity is destroyed.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AppConfig;
import app.ui.ProgressDialogManager;

import com.priratra.globallibs.AppInfo;
import com.velritec.officer.R;

import host.AppHost;
import host.HeardActions;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The timed progress dialog (close button after the threshold) and ProgressDialogManager's bar. */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogsTest {
    AppHost host;
    AppCompatActivity activity;

    @Before
    public void setUp() {
        AppInfo.appContext = RuntimeEnvironment.getApplication();
        AppConfig.init(RuntimeEnvironment.getApplication());
        host = new AppHost(System.out);
        activity = host.launch(AppCompatActivity.class, new Intent()).get();
    }

    @Test
    public void timedProgressShowsItsCloseButtonAfterTheThresholdAndCloseCancels() throws Exception {
        HeardActions heard = new HeardActions();
        TimedProgressDialogFragment dialog = new TimedProgressDialogFragment();
        dialog.titleResId = R.string.progressDefault;
        dialog.forceCloseThresholdMs = 300;
        dialog.show(activity, heard);
        host.settle();
        // btn_close is reached from the root of the title's view. Before the threshold it is GONE,
        // not just invisible.
        assertEquals(View.GONE, host.find("tv_title").getRootView().findViewById(R.id.btn_close).getVisibility());
        Thread.sleep(400);
        // idleFor runs the main-looper callbacks that fall due within the next second of looper
        // time, including any that were scheduled for the threshold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.click("btn_close");
        assertEquals(List.of("cancel"), heard);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void timedProgressWithAFailCodeClosesAfterTheThresholdAndShowsThatMessage() throws Exception {
        TimedProgressDialogFragment dialog = new TimedProgressDialogFragment();
        dialog.titleResId = R.string.progressDefault;
        dialog.forceCloseThresholdMs = 300;
        // failCode holds a string resource. After the threshold the dialog closes itself, and a
        // message view shows that string in tv_message.
        dialog.failCode = R.string.get_vcode;
        dialog.show(activity);
        host.settle();
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();
        assertFalse(dialog.isAdded());
        assertEquals(activity.getString(R.string.get_vcode), ((TextView) host.find("tv_message")).getText().toString());
    }

    @Test
    public void timedProgressShownAgainRestartsOnceOnCancelOperation() {
        TimedProgressDialogFragment dialog = new TimedProgressDialogFragment();
        dialog.titleResId = R.string.progressDefault;
        dialog.show(activity);
        host.settle();
        // The same fragment object is closed and shown again, so the watcher added below is
        // attached only to the second view's title.
        dialog.close();
        host.settle();
        dialog.show(activity);
        host.settle();
        List<CharSequence> texts = new ArrayList<>();
        ((TextView) host.find("tv_title")).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
                texts.add(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // cancelOperation is static. Exactly one text change on the current title shows that it
        // acted once, on the view now shown.
        TimedProgressDialogFragment.cancelOperation();
        assertEquals(1, texts.size()); // the first view's handler is gone with it
    }

    @Test
    public void managerShowsTheTextWithDotsAndDismisses() {
        ProgressDialogManager.INSTANCE.show(activity, true, R.string.progressDefault);
        host.settle();
        assertEquals(activity.getString(R.string.progressDefault) + "...", ((TextView) host.find("progressText")).getText().toString());
        ProgressDialogManager.INSTANCE.dismiss();
        host.settle();
        // One window left means the progress dialog is gone and only the activity remains.
        assertEquals(1, host.windows().size());

        // shown next on a second screen: the first screen's end leaves it up
        AppCompatActivity second = host.launch(AppCompatActivity.class, new Intent()).get();
        ProgressDialogManager.INSTANCE.show(second, true, R.string.progressDefault);
        // The first activity is destroyed without saving state while the dialog belongs to the
        // second one.
        host.stack.get(0).pause().stop().destroy();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ProgressDialogManager.INSTANCE.dismiss();
    }
}
