/*
 * Each test shows one dialog on a fresh activity, drives it by view id through host.click and
 * host.find, and checks either the visible text or the callback names collected in HeardActions.
 * The recorder is compared with List.of, so both the order and the number of confirm and cancel
 * events matter. setUp sets the static app context, AppConfig and a default privacy link before
 * launching the activity, so they are in place before any dialog is shown. Intents that leave the
 * app are read from host.lastForeignIntent, and open windows are counted through host.windows().
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AppConfig;
import app.ui.PermissionGuideDialog;

import callback.ChoiceDialogListener;

import com.priratra.globallibs.AppInfo;

import host.AppHost;
import host.HeardActions;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message and confirm dialogs: each shown on an activity, its buttons pressed, the result checked. */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogsTest {
    AppHost host;
    AppCompatActivity activity;
    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * recorder.
     */
    final HeardActions heard = new HeardActions();

    @Before
    public void setUp() {
        AppInfo.appContext = RuntimeEnvironment.getApplication();
        AppConfig.init(RuntimeEnvironment.getApplication());
        // Registered under "default"; the permission guide test checks the opened page against
        // AppInfo.getPrivacyLink() rather than this literal.
        AppInfo.addPrivacyLink("default", "http://127.0.0.1/privacy.html");
        host = new AppHost(System.out);
        activity = host.launch(AppCompatActivity.class, new Intent()).get();
    }

    @Test
    public void messageWithTitleShowsBothTextsAndReportsConfirm() {
        MessageDialogFragment.showMessageWithTitle("删除账号", "确定删除？", activity, heard);
        // settle lets the fragment transaction commit, so the title and message views exist before
        // host.find looks them up.
        host.settle();
        assertEquals("删除账号", ((TextView) host.find("tvTitle")).getText().toString());
        assertEquals("确定删除？", ((TextView) host.find("tvMessage")).getText().toString());
        host.click("btnConfirm");
        assertEquals(List.of("confirm"), heard);
    }

    @Test
    public void chainedCancelOpensTheFollowUpWhoseOkReachesTheListenerGivenToShow() {
        AlertDialogFragment dialog = new AlertDialogFragment(2);
        dialog.message = "保存修改？";
        dialog.configureChain("确定不保存？", "保存", "不保存");
        dialog.show(activity, heard);
        host.settle();
        // Cancel on a chained dialog reports nothing to the listener: heard holds only "confirm"
        // at the end. The cancel opens the follow-up whose message is checked next.
        host.click("tv_cancel");
        assertEquals("确定不保存？", ((TextView) host.find("tv_message")).getText().toString());
        host.click("tv_ok");
        assertEquals(List.of("confirm"), heard);
    }

    @Test
    public void alreadyRegisteredPhoneTextAndOkCancels() {
        AlreadyRegisteredFragment.newInstance(2).show(activity, heard);
        host.settle();
        assertTrue(((TextView) host.find("tvMessage")).getText().toString().startsWith("该手机号已注册"));
        // On this dialog the OK button is reported as "cancel", as the assertion below expects.
        host.click("btnOk");
        assertEquals(List.of("cancel"), heard);
    }

    @Test
    public void permissionGuideOpensThePrivacyPageAndConfirms() {
        PermissionGuideDialog.show(activity, new ChoiceDialogListener() {
            @Override
            public void onConfirm() {
                heard.add("confirm");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public boolean onPrivacyClick() {
                // Even though onPrivacyClick returns false, the test expects the privacy link to
                // open through an intent leaving the app.
                return false;
            }
        });
        host.settle();
        host.click("privacyLink");
        assertEquals(AppInfo.getPrivacyLink(), host.lastForeignIntent.getDataString());
        host.click("confirmButton");
        assertEquals(List.of("confirm"), heard);
    }

    @Test
    public void scopedStorageImageConfirmsAndCloseCancels() {
        ScopedStorageDialogFragment.show(activity, heard);
        host.settle();
        // Tapping the image reports "confirm" and the close button reports "cancel", in that
        // order. dismissInstance then removes the dialog, so at most the activity's own window
        // remains.
        host.click("iv_storage");
        host.click("btn_close");
        assertEquals(List.of("confirm", "cancel"), heard);
        ScopedStorageDialogFragment.dismissInstance();
        host.settle();
        assertFalse(host.windows().size() > 1);
    }

    @Test
    public void dialogsRestoredWithoutTheirListenersCloseAndScopedStorageShowsAgain() {
        PermissionGuideDialog.show(activity, new ChoiceDialogListener() {
            public void onConfirm() {
            }

            public void onCancel() {
            }

            public boolean onPrivacyClick() {
                return false;
            }
        });
        MessageDialogFragment.showMessage("确定删除？", activity, heard);
        ScopedStorageDialogFragment.show(activity, heard);
        host.settle();
        Bundle state = new Bundle(); // the activity recreated, as on rotation
        // Pause, save, stop and destroy follow the system's order for a recreation. The new
        // controller at index 0 of host.stack is built from the saved bundle, so its fragment
        // manager restores the three dialogs.
        host.stack.get(0).pause().saveInstanceState(state).stop().destroy();
        host.stack.set(0, Robolectric.buildActivity(AppCompatActivity.class, new Intent()).setup(state));
        host.settle();
        // Only the activity's window is left: the restored dialogs no longer have the listeners
        // passed to show, and the test expects them to close.
        assertEquals(1, host.windows().size());
        // Showing again on the new top activity checks that the restored instance does not block a
        // fresh show; 2 windows means the activity plus this dialog.
        ScopedStorageDialogFragment.show((AppCompatActivity) host.top(), heard);
        host.settle();
        assertEquals(2, host.windows().size());
        ScopedStorageDialogFragment.dismissInstance();
    }

    @Test
    public void contactDialogReportsTwoAndStaysThenOneAndCloses() {
        ContactDialogFragment dialog = new ContactDialogFragment();
        dialog.listener = value -> heard.add(String.valueOf(value));
        dialog.show(activity);
        host.settle();
        // Confirm reports 2 and leaves the dialog added; cancel then reports 1 and dismisses it,
        // giving ["2", "1"].
        host.click("tv_confirm");
        assertTrue(dialog.isAdded());
        host.click("tv_cancel");
        assertEquals(List.of("2", "1"), heard);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void proSheetListsTheCategoriesBackOpensTheStoreAndDismissGivesTheCallback() {
        model.ProductInfo tools = new model.ProductInfo();
        tools.title = "Tools";
        tools.items = new String[]{"Scan"};
        // Categories are numbered from 1 on the sheet, so the single entry shows "1.Tools" above
        // its item "Scan".
        DialogHelper.showProDialog(activity, new model.ProductInfo[]{tools}, 0, value -> heard.add("done"));
        host.settle();
        assertTrue(host.dialogTexts().containsAll(List.of("1.Tools", "Scan")));
        // Back on the sheet opens the store page for the app's own package. The done callback is
        // not recorded here: only one "done" is expected, after btn_dismiss.
        host.back();
        assertEquals("market://details?id=" + activity.getPackageName(), host.lastForeignIntent.getDataString());
        DialogHelper.showProDialog(activity, new model.ProductInfo[]{tools}, 0, value -> heard.add("done"));
        host.settle();
        host.click("btn_dismiss");
        assertEquals(List.of("done"), heard);
    }
}
