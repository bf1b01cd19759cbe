/*
 * Drives each support screen from the JavaScript call that opens it, types and clicks into its
 * views by id name through an AppHost, then checks what the test server stored and the toast or
 * dialog the person saw. Each test gets a fresh app and a new server, with modules registered, the
 * SDK initialised, MainActivity launched, its splash closed and the account config loaded;
 * tearDown stops that server. Server results are read from the shared state map, such as the
 * feedback list and the cancelledUsers set, so each assertion depends on the server routes having
 * stored those entries.
 */
package com.priratra.globallibs.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.velritec.officer.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.account.AccountManager;
import app.account.AppConfig;
import host.AppHost;
import stubs.server.AccountRoutes;
import stubs.server.AppServer;

/** The support screens, each opened as JavaScript opens it (DDSTARModule) and run against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest {
    /**
     * Rebuilt in every setUp, so nothing the host recorded carries over from one test to the next.
     */
    AppHost host;
    /**
     * Started per test in setUp and stopped in tearDown.
     */
    AppServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.freshApp(); // each test starts from a fresh app
        host = new AppHost(System.out);
        // The server has to be up before MainActivity launches, because the account boot under the
        // splash fetches its config from it.
        server = host.startServer();
        host.registerModules();
        AccountManager.getInstance().initSdk(); // the privacy confirmation was agreed
        // the screen JavaScript runs on; it boots the account (server config) under its splash
        host.launch(com.velritec.officer.MainActivity.class, null);
        host.call("DDSTARModule.closeSplash()");
        // Tests that read config values rely on this wait; if it were skipped, config could still
        // be null when they run.
        host.settleUntil(() -> AccountManager.getInstance().config != null, 5000);
    }

    @After
    public void tearDown() {
        // feedbackThatCannotBeSentSaysSoAndKeepsWhatWasTyped stops the server itself first, so in
        // that test stop runs twice.
        server.stop();
    }

    @SuppressWarnings("unchecked")
    List<JSONObject> feedback() {
        // The unchecked cast assumes the server keeps feedback as a list of JSON objects, and
        // tests treat index 0 as their only submission.
        return (List<JSONObject>) server.state.get("feedback");
    }

    String text(int id) {
        // Reads the resource through the app, so toast checks compare against the text the app
        // would show rather than a literal.
        return host.app.getString(id);
    }

    /** Signs in through the app's own device login; vip makes the account VIP on the server first. */
    void signIn(boolean vip) {
        // With a null callback nothing reports completion, so the settle loop on isLoggedIn is
        // what waits for the device login.
        AccountManager.getInstance().loginByUuid(null);
        host.settleUntil(() -> AccountManager.getInstance().isLoggedIn(), 5000);
        if (vip) {
            // Changes the first stored user on the server directly; fetchUserInfo then pulls the
            // new vipExpire and vipName into the app, and only after that can isVipUser turn true.
            AccountRoutes.users(server).get(0).vipExpire = -1;
            AccountRoutes.users(server).get(0).vipName = "终身会员";
            AccountManager.getInstance().fetchUserInfo(null);
            host.settleUntil(() -> AccountManager.getInstance().isVipUser(), 5000);
        }
    }

    @Test
    public void reportIssueSendsTheReasonContentAndContactThenCloses() throws Exception {
        // screen is kept so the test can wait for its destruction after submitting.
        host.call("DDSTARModule.showReportIssue()");
        Activity screen = host.top();
        assertEquals(ComplaintActivity.class, screen.getClass());
        // The infringement reason shapes the request: the sent content is the reason text, a
        // comma, then the typed content, and its type comes out as "2".
        host.click("layoutInfringement");
        host.type("etContent", "这个模板抄袭了我的作品");
        host.type("etContact", "13800001111");
        host.click("btnSubmit");
        // The server's feedback list is read only after the screen is destroyed, so the submission
        // must have been stored by then.
        host.settleUntil(screen::isDestroyed, 5000);

        JSONObject sent = feedback().get(0);
        assertEquals("侵权,这个模板抄袭了我的作品", sent.getString("content"));
        assertEquals("13800001111", sent.getString("contact"));
        assertEquals("2", sent.getString("type"));
        assertEquals(text(R.string.complaintSubmitted), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isDestroyed());
    }

    @Test
    public void aComplaintWithAnEmptyFieldSaysSoAndSendsNothing() throws Exception {
        host.call("DDSTARModule.showReportIssue()");
        host.type("etContent", "内容");
        host.type("etContact", "13800001111");
        host.click("btnSubmit"); // no reason chosen
        // A missing reason is refused with msg_incomplete before anything is sent.
        assertEquals(text(R.string.msg_incomplete), ShadowToast.getTextOfLatestToast());
        host.click("layoutOther");
        // A reason and content with an empty contact must be refused as well; pass(300) gives any
        // stray request time to reach the server before the empty list is checked.
        host.type("etContact", "");
        host.click("btnSubmit");
        host.pass(300);
        assertEquals(ComplaintActivity.class, host.top().getClass());
        assertTrue(feedback().isEmpty());
        // The contact counter shows typed length over a limit of 30, so the cleared field reads
        // 0/30.
        assertEquals("0/30", ((android.widget.TextView) host.find("tvContactCount")).getText().toString());
    }

    @Test
    public void feedbackShowsTheHotQuestionsAndTheAnswerOfOne() throws Exception {
        host.call("DDSTARModule.showFeedback()");
        assertEquals(CustomerServiceActivity.class, host.top().getClass());
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) host.find("rvHotQuestions");
        list.scrollToPosition(2); // the person scrolls to the third question
        host.settle();
        // The hot question list holds four items; position 2 is the third row, whose text is
        // checked before it is clicked.
        assertEquals(4, list.getAdapter().getItemCount());
        android.view.View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("换手机后如何恢复会员？", ((android.widget.TextView) row.findViewById(R.id.tv_item)).getText().toString());
        row.performClick();
        host.settle();
        // The texts are joined with | so a failure message shows all of them; both the question
        // and its answer must appear in the dialog.
        String dialog = String.join("|", host.dialogTexts());
        assertTrue(dialog, dialog.contains("换手机后如何恢复会员？") && dialog.contains("请使用购买时的微信或手机号登录"));
    }

    @Test
    public void feedbackWithAPictureUploadsItThenSendsTheFeedback() throws Exception {
        host.call("DDSTARModule.showFeedback()");
        // The feedback button on CustomerServiceActivity opens FeedBackV2Activity.
        host.click("btnFeedback");
        Activity screen = host.top();
        assertEquals(FeedBackV2Activity.class, screen.getClass());
        host.type("contentInput", "导出的PDF字体不对");
        host.type("emailInput", "user@example.com");
        // the add tile opens the gallery; the person picks one picture
        host.click("img_icon");
        host.pickPicture("shot.png");
        host.click("btnSubmit");
        host.settleUntil(screen::isDestroyed, 8000);

        JSONObject sent = feedback().get(0);
        // The picture is uploaded before the feedback is sent, and its address is appended to the
        // typed text after a newline and an [IMG] marker; only this prefix up to
        // OssRoutes.url(server) is checked.
        assertTrue(sent.toString(), sent.getString("content").startsWith("导出的PDF字体不对\n[IMG]" + stubs.server.OssRoutes.url(server)));
        assertEquals("user@example.com", sent.getString("contact"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackThatCannotBeSentSaysSoAndKeepsWhatWasTyped() throws Exception {
        // Opened directly rather than through the customer service screen, since only the send
        // failure matters here.
        host.launch(FeedBackV2Activity.class, null);
        Activity screen = host.top();
        host.type("contentInput", "导出的PDF字体不对");
        host.type("emailInput", "user@example.com");
        host.click("img_icon");
        host.pickPicture("shot.png");
        server.stop(); // the network is gone
        host.click("btnSubmit");
        // Any toast will do: its text is not checked, only that the screen stays open and the
        // typed content survives.
        host.settleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("导出的PDF字体不对", ((android.widget.EditText) host.find("contentInput")).getText().toString());
    }

    @Test
    public void feedbackRulesAndDebugCommands() throws Exception {
        host.launch(FeedBackV2Activity.class, null);
        host.type("contentInput", "打不开");
        // Content without a contact gives fillAllFields; a contact of 12345, five characters,
        // gives contactTooShort.
        host.click("btnSubmit");
        assertEquals(text(R.string.fillAllFields), ShadowToast.getTextOfLatestToast());
        host.type("emailInput", "12345");
        host.click("btnSubmit");
        assertEquals(text(R.string.contactTooShort), ShadowToast.getTextOfLatestToast());
        // With 12345 still in the contact field, enable_log is handled as a command ahead of the
        // contact-length rule: it shows LOG ENABLED, turns on AppUtils.logEnabled and sends no
        // feedback.
        host.type("contentInput", "enable_log");
        host.click("btnSubmit");
        host.pass(100);
        assertEquals("LOG ENABLED", ShadowToast.getTextOfLatestToast());
        assertTrue(app.util.AppUtils.logEnabled);
        assertTrue(feedback().isEmpty());
    }

    @Test
    public void kfChatOpensWeChatCustomerServiceWhenTheConfigNamesIt() throws Exception {
        // When the config has a wxkf value, showKfChat hands a customer-service request to WeChat
        // instead of opening a screen; the last recorded request's URL must start with the
        // server's kefu path.
        host.call("DDSTARModule.showKfChat()");
        android.os.Bundle req = host.weChat.requests.get(host.weChat.requests.size() - 1);
        assertTrue(req.toString(), String.valueOf(req.get("_wxapi_open_customer_service_chat_url")).startsWith(server.url() + "kefu"));
        assertEquals(com.velritec.officer.MainActivity.class, host.top().getClass());
    }

    @Test
    public void kfChatWebPageGetsTheCompressedPictureOrNothingOnCancel() throws Exception {
        ((JSONObject) server.state.get("config")).put("wxkf", "");
        AccountManager.getInstance().fetchConfig(null);
        host.settleUntil(() -> !app.util.StringUtils.isNotEmpty(AccountManager.getInstance().getConfigValue("wxkf")), 5000);
        host.call("DDSTARModule.showKfChat()");
        ChatActivity chat = (ChatActivity) host.top();
        WebView web = chat.findViewById(R.id.webView);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/chat/kefuchat.html", page.getPath());
        // The page URL carries the user id as visitor_id; x only has to be present.
        assertEquals(AccountManager.getInstance().getUserId(), page.getQueryParameter("visitor_id"));
        assertNotNull(page.getQueryParameter("x"));

        // One-element arrays let the lambda record whether it was called and what it received.
        Uri[][] got = new Uri[1][];
        boolean[] answered = {false};
        ValueCallback<Uri[]> input = v -> {
            answered[0] = true;
            got[0] = v;
        };
        // Opens the chooser as the page would, with no chooser params.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, null);
        host.settle();
        host.pickPicture("big.png");
        assertEquals(1, got[0].length);
        Bitmap sent = android.graphics.BitmapFactory.decodeFile(got[0][0].getPath());
        // The picked big.png comes back scaled so that its longer side is exactly 1000 pixels.
        assertEquals(1000, Math.max(sent.getWidth(), sent.getHeight()));

        // Reset, so that the cancel case has to produce a fresh answer.
        answered[0] = false;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, null);
        host.settle();
        // Cancelling must still answer the callback, with null; a WebView chooser callback that is
        // never answered leaves the page waiting.
        host.answerLast(Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
        assertNull(got[0]);
    }

    @Test
    public void deleteAccountAfterTheSentenceCancelsLogsOutAndCloses() throws Exception {
        signIn(false);
        // Read while still signed in, so the server's cancelledUsers set can be checked for this
        // id after logout.
        int uid = AppConfig.getUserId();
        host.call("DDSTARModule.deleteAccount()");
        Activity screen = host.top();
        assertEquals(DeleteAccountActivity.class, screen.getClass());
        // A partial sentence is refused with a toast quoting the full sentence to type.
        host.type("etConfirm", "我已知晓");
        host.click("btnDelete");
        assertEquals("请输入：“我已知晓并放弃账户权益”", ShadowToast.getTextOfLatestToast());
        host.type("etConfirm", "我已知晓并放弃账户权益");
        host.click("btnDelete");
        // btnDelete opens a confirmation, and btnConfirm in it carries out the deletion.
        host.click("btnConfirm");
        host.settleUntil(screen::isDestroyed, 5000);

        assertTrue(((java.util.Set<?>) server.state.get("cancelledUsers")).contains(uid));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals(text(R.string.accountDeleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAccountOfAVipOffersTheChatInstead() throws Exception {
        signIn(true);
        host.call("DDSTARModule.deleteAccount()");
        host.type("etConfirm", "我已知晓并放弃账户权益");
        host.click("btnDelete");
        // For a VIP, btnDelete shows a dialog naming the membership set in signIn instead of
        // deleting; confirming it cancels nothing on the server and keeps the user signed in.
        assertTrue(String.join("|", host.dialogTexts()).contains("您的终身会员还在会员有效期内"));
        host.click("btnConfirm");
        assertTrue(((java.util.Set<?>) server.state.get("cancelledUsers")).isEmpty());
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void revokingThePrivacyConsentClearsItAndRestartsAtTheLaunchScreen() throws Exception {
        // Sets the flag that revoking must clear; isFirstLaunch reads false once the revocation is
        // confirmed.
        AccountManager.getInstance().markFirstLaunch();
        host.call("DDSTARModule.showRevokePermission()");
        assertEquals(RevokePrivacyPolicyActivity.class, host.top().getClass());
        host.click("btnRevoke");
        host.click("btnConfirm");
        assertEquals(text(R.string.revoke_privacy_done), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isFirstLaunch());
        // After host.pass(1600) the app has restarted at LaunchActivity.
        host.pass(1600);
        assertEquals(com.velritec.officer.LaunchActivity.class, host.top().getClass());
    }
}
