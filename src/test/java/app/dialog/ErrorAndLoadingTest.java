/*
 * Checks three on-screen reports in one activity. A long toast carries its text; the error dialog
 * shows its title and message and goes away on tv_ok; and two loading calls leave one spinner
 * fragment, which hide removes. No server is started: only the app context and config are set
 * before the activity launches.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AppConfig;
import app.ui.LoadingDialog;

import com.priratra.globallibs.AppInfo;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** DDSTARModule's errTip / errDialog / showLoading / hideLoading: the toast, the error dialog, one spinner. */
@RunWith(RobolectricTestRunner.class)
public class ErrorAndLoadingTest {
    AppHost host;
    AppCompatActivity activity;

    @Before
    public void setUp() {
        // The test application is set as context on both AppInfo and AppConfig before any UI code
        // runs.
        AppInfo.appContext = RuntimeEnvironment.getApplication();
        AppConfig.init(RuntimeEnvironment.getApplication());
        host = new AppHost(System.out);
        activity = host.launch(AppCompatActivity.class, new Intent()).get();
    }

    @Test
    public void errTipToastsErrDialogClosesOnOkAndLoadingIsOneSpinner() {
        ToastUtils.showLongToast("bad input");
        host.settle();
        assertEquals("bad input", ShadowToast.getTextOfLatestToast());

        AlertDialogFragment dialog = new AlertDialogFragment(3);
        dialog.title = "出错了";
        dialog.message = "boom";
        dialog.show(activity);
        host.settle();
        assertEquals("出错了", ((TextView) host.find("tv_title")).getText().toString());
        assertEquals("boom", ((TextView) host.find("tv_message")).getText().toString());
        host.click("tv_ok");
        assertFalse(dialog.isAdded());

        LoadingDialogFragment.show(activity);
        // Both LoadingDialogFragment.show and LoadingDialog.show are called, yet only one fragment
        // is expected, so the second call adds no further spinner.
        LoadingDialog.show(activity);
        host.settle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        LoadingDialog.hide();
        host.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }
}
