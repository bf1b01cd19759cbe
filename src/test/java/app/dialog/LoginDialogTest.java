package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountManager;

import host.AppHost;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login dialog's pages (nav graph), their buttons through LoginBusinessAdapter, and back on each page. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    @Test
    @SuppressWarnings("unchecked")
    public void pagesNavigateSignInByWeChatAndPhoneAndTellTheStandInFailures() throws Exception {
        AppHost host = new AppHost(System.out);
        host.startServer();
        AppCompatActivity activity = host.launch(AppCompatActivity.class, new Intent()).get();
        AccountManager.getInstance().initSdk();
        AccountManager.getInstance().initSession();
        host.settleUntil(() -> AccountManager.getInstance().config != null, 5000);

        // WeChat page: its phone page sends the code and counts down; back returns to the WeChat page
        LoginDialogFragment wx = new LoginDialogFragment(3);
        wx.show(activity);
        host.settle();
        host.click("to_phone_login");
        host.type("edit_phone", "13900000000");
        host.click("btn_getvcode");
        host.settleUntil(() -> host.server.state.containsKey("smsCodes"), 3000);
        assertEquals("60秒后重新获取", ((TextView) host.find("btn_getvcode")).getText().toString());
        host.back();
        // agreement taken back: the login asks for consent first, then WeChat signs in and the dialog closes
        host.click("agreeUserAgreement");
        host.click("btn_login");
        host.click("tv_pro");
        host.settleUntil(() -> !wx.isAdded(), 5000);
        assertTrue(AccountManager.getInstance().isLoggedIn());

        // Google page: the stand-in answers not signed in; the e-mail page, back to Google, back closes
        LoginDialogFragment global = new LoginDialogFragment(1);
        global.show(activity);
        host.settle();
        host.click("btn_login");
        assertEquals(activity.getString(com.priratra.globallibs.R.string.sys_failed), ShadowToast.getTextOfLatestToast());
        host.click("to_email_login");
        host.back();
        host.find("to_email_login");
        host.back();
        assertFalse(global.isAdded());

        // phone page alone: the SMS code signs in (binds the phone) and closes the dialog
        LoginDialogFragment phone = new LoginDialogFragment(2);
        phone.show(activity);
        host.settle();
        host.type("edit_phone", "13700000000");
        host.click("btn_getvcode");
        host.settleUntil(() -> ((Map<String, String>) host.server.state.get("smsCodes")).containsKey("13700000000"), 3000);
        host.type("edit_vcode", ((Map<String, String>) host.server.state.get("smsCodes")).get("13700000000"));
        host.click("btn_login");
        host.settleUntil(() -> !phone.isAdded(), 5000);
        assertTrue(AccountManager.getInstance().getLoggedInUser().isPhoneBound());
    }
}
