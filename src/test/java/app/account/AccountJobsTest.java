/*
 * Runs the account flows end to end. A local AppServer answers the app's HTTP calls, and AppHost
 * drives the app: it calls module methods from text lines, clicks views and waits with settleUntil
 * for a condition within a limit in milliseconds. Most tests first boot, which starts the session
 * and waits for the config, then log in as a device user. They then check the server's records
 * (users, tokens, uploaded objects, telemetry) alongside the events the host saw.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import app.net.ApiClient;
import callback.FileCallback;
import callback.ResultCallback;
import host.AppHost;
import host.RecordingPromise;
import stubs.server.AccountRoutes;
import stubs.server.AppServer;
import stubs.server.OssRoutes;

/**
 * The account jobs through ServiceModule and AccountManager against the server stand-in, with the WeChat
 * app stand-in that AppHost installs.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private AppServer server;
    private AppHost host;

    @Before
    public void up() throws Exception {
        AppHost.freshApp(); // each test starts from a fresh app
        server = new AppServer(System.out);
        // Points the API base at this test's own server, keeping the app3_ prefix as it stands.
        ApiClient.baseUrl = server.url() + "app3_";
        // the application's start (MainApplication.initGlobal) sets analytics, then the app facts; analytics stays
        // silent here (the Umeng SDK keeps its first key for the whole JVM)
        com.priratra.globallibs.AppUtil.appAnalytics = new com.priratra.globallibs.base.IAppAnalytics() {
            @Override
            public void preInit() {
            }

            @Override
            public void init() {
            }

            @Override
            public void event(String key, java.util.Map<String, String> map) {
            }

            @Override
            public void setCrashInfo(java.util.Map<String, String> map) {
            }
        };
        // The host's events list is what count searches below.
        host = new AppHost(System.out);
        com.priratra.globallibs.AppInfo.init(host.app);
        // The registered modules are what the call lines below address, such as
        // ServiceModule.getCfgStr().
        host.registerModules();
        // An activity is launched so that dialogs and pages opened by the jobs have a screen to
        // appear on.
        host.launch(AppCompatActivity.class, null);
        AccountManager.getInstance().initSdk();
    }

    @After
    public void down() {
        // Because up creates a server and this stops it, every test starts with a new server and
        // empty state.
        server.stop();
    }

    private RecordingPromise call(String line) throws Exception {
        return host.call(line);
    }

    private void boot() {
        AccountManager.getInstance().initSession();
        // Waits up to 5000 ms until the config has arrived and isLoginBlocked reports true, which
        // the tests treat as booted.
        host.settleUntil(() -> AccountManager.getInstance().config != null && AccountManager.getInstance().isLoginBlocked(), 5000);
    }

    private boolean deviceLogin() {
        // The one-element array lets the lambda store the answer. It stays null until the callback
        // runs, and Boolean.TRUE.equals turns a missing or false answer into false.
        Object[] result = {null};
        AccountManager.getInstance().checkLoginState(r -> result[0] = r);
        host.settleUntil(() -> result[0] != null, 5000);
        return Boolean.TRUE.equals(result[0]);
    }

    private long count(String event) {
        // Matches by substring, so an event whose text contains the name also counts.
        return host.events.stream().filter(e -> e.contains(event)).count();
    }

    @Test
    public void bootLoadsConfigThenUserInfoAndReleasesWaiters() throws Exception {
        // Both calls are made before boot, so they show that waiters are held until the boot
        // finishes and are then answered together.
        RecordingPromise cfg = call("ServiceModule.getCfgStr()");
        RecordingPromise inited = call("DDSTARModule.execOnInited()");
        assertFalse("waits for the boot", cfg.settled || inited.settled);
        boot();
        host.settleUntil(() -> cfg.settled && inited.settled, 3000);
        JSONObject config = new JSONObject((String) cfg.value);
        // The endpoint in the config is the object storage address without its trailing slash; the
        // /$ pattern strips only that one final slash.
        assertEquals(OssRoutes.url(server).replaceAll("/$", ""), config.getJSONObject("oss").getString("endpoint"));
        // once booted, a waiter is answered at once
        assertTrue(call("ServiceModule.getCfgStr()").settled);
    }

    @Test
    public void configFailureRetriesAndTheAuthHandlerStaysSingle() throws Exception {
        // The server fails the next two config requests. The longer 6000 ms wait leaves room for
        // the retries that still load it.
        server.state.put("cfgFailures", 2);
        AccountManager.getInstance().initSession();
        host.settleUntil(() -> AccountManager.getInstance().isLoginBlocked(), 6000);
        assertTrue(AccountManager.getInstance().config != null);
        assertTrue(deviceLogin());
        // the server no longer knows the token: 403, one logout
        server.tokens.clear();
        call("ServiceModule.refreshUInfo()");
        assertNull(call("ServiceModule.getUInfoStr()").value);
        assertEquals(1, count("App_Logout_Event"));
    }

    @Test
    public void deviceLoginByUuid() throws Exception {
        boot();
        assertTrue(deviceLogin());
        List<AccountRoutes.User> users = AccountRoutes.users(server);
        // A device login creates exactly one server user, and its uuid is the one the app reports.
        assertEquals(1, users.size());
        assertEquals(call("DDSTARModule.getUUID()").value, users.get(0).uuid);
        assertTrue(count("App_UInfo_Event") > 0);
    }

    @Test
    public void refreshAndReadUserInfo() throws Exception {
        boot();
        deviceLogin();
        // Clearing the events first makes the count below cover only this refresh.
        host.events.clear();
        assertTrue(call("ServiceModule.refreshUInfo()").settled);
        assertEquals(1, count("App_UInfo_Event"));
        JSONObject user = new JSONObject((String) call("ServiceModule.getUInfoStr()").value);
        assertEquals(AccountRoutes.users(server).get(0).uid, user.getInt("uid"));
    }

    @Test
    public void logout() throws Exception {
        boot();
        deviceLogin();
        host.events.clear();
        call("ServiceModule.Logout()");
        assertEquals(1, count("App_Logout_Event"));
        assertNull(call("ServiceModule.getUInfoStr()").value);
        // Logout is checked three ways: one logout event, no user info, and no stored token.
        assertFalse(app.util.TokenStore.hasToken());
    }

    @Test
    public void weChatLoginThroughTheWeChatApp() throws Exception {
        boot();
        // WXLogin resolves true, and the first server user carries the openid wxuser1.
        RecordingPromise p = call("ServiceModule.WXLogin()");
        assertEquals(true, p.value);
        assertEquals("wxuser1", AccountRoutes.users(server).get(0).openid);
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void weChatBindConflictShowsAlreadyRegistered() throws Exception {
        boot();
        call("ServiceModule.WXLogin()");          // the WeChat account has its own user
        call("ServiceModule.Logout()");
        assertTrue(deviceLogin());                 // a device user, which now tries to bind the same WeChat
        RecordingPromise p = call("ServiceModule.WXLogin()");
        // The conflict waits on a dialog, so the promise stays open until btnOk is clicked. It
        // then settles false, and the device user (the second server user) keeps no openid.
        assertFalse(p.settled);
        host.click("btnOk");
        host.settleUntil(() -> p.settled, 2000);
        assertEquals(false, p.value);
        assertNull(AccountRoutes.users(server).get(1).openid);
    }

    @Test
    public void phoneLoginThroughThePhonePage() throws Exception {
        boot();
        RecordingPromise p = call("ServiceModule.PhoneLogin()");
        host.type("phoneInput", "13800000000");
        host.click("agreeCheckBox");
        host.click("sendCodeButton");
        @SuppressWarnings("unchecked")
        java.util.Map<String, String> sms = (java.util.Map<String, String>) server.state.computeIfAbsent("smsCodes", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
        host.settleUntil(() -> sms.containsKey("13800000000"), 3000);
        // Typing back the code the server issued lets the login succeed, and the user then counts
        // as phone-bound.
        host.type("codeInput", sms.get("13800000000"));
        host.click("submitButton");
        host.settleUntil(() -> p.settled, 3000);
        assertEquals(true, p.value);
        assertTrue(AccountManager.getInstance().getLoggedInUser().isPhoneBound());

        // a bind with a wrong code, and the phone page closed, are no success
        RecordingPromise bind = call("ServiceModule.BindPhone()");
        host.type("phoneInput", "13900000000");
        host.type("codeInput", "1234");
        host.click("agreeCheckBox");
        host.click("submitButton");
        host.settleUntil(() -> bind.settled, 3000);
        assertEquals(false, bind.value);
        // back leaves the bind page. A phone login that is then closed with back settles false
        // instead of staying open.
        host.back();
        RecordingPromise closed = call("ServiceModule.PhoneLogin()");
        host.back();
        assertEquals(false, closed.value);
    }

    @Test
    public void httpGetAndItsError() throws Exception {
        boot();
        deviceLogin();
        // HttpGet sends the path and parameters to the server and hands back its user object as
        // JSON text.
        JSONObject user = new JSONObject((String) call("ServiceModule.HttpGet(\"/user/GetUInfo\", {\"editor\": 1})").value);
        assertEquals(AccountRoutes.users(server).get(0).uid, user.getInt("uid"));
        // An unknown path still settles, with null as its value.
        RecordingPromise missing = call("ServiceModule.HttpGet(\"/user/NoSuchPath\", {})");
        assertTrue(missing.settled);
        assertNull(missing.value);
    }

    @Test
    public void inAppUrlOfADocument() throws Exception {
        boot();
        deviceLogin();
        // For a document address, the in-app url opens the server's editor page with a fileID. No
        // recent sessions exist yet, so that list is the empty JSON array.
        String url = (String) call("ServiceModule.getInAppURL(\"recent\", \"http://127.0.0.1/a.docx\")").value;
        assertTrue(url, url.startsWith(server.url() + "editor?fileID="));
        assertEquals("[]", call("ServiceModule.getRecentSessions()").value);
    }

    private String upload(File file) {
        String[] url = {null};
        // An error is stored as text too, so a failed upload ends the wait and shows in the
        // assertion message; the wait allows up to 20000 ms.
        CacheFileManager.getInstance().uploadFromUri(Uri.fromFile(file), new FileCallback() {
            @Override
            public void onSuccess(String u) {
                url[0] = u;
            }

            @Override
            public void onError(Object e) {
                url[0] = "error " + e;
            }
        });
        host.settleUntil(() -> url[0] != null, 20000);
        return url[0];
    }

    @Test
    public void uploadsSingleAndMultipart() throws Exception {
        boot();
        deviceLogin();
        File small = new File(host.app.getCacheDir(), "note.txt");
        Files.write(small.toPath(), "hello".getBytes());
        File big = new File(host.app.getCacheDir(), "big.bin");
        // The big file is 6 × 1024 × 1024 + 1 = 6291457 bytes, one byte over 6 MiB, for the
        // multipart case.
        Files.write(big.toPath(), new byte[6 * 1024 * 1024 + 1]);
        String smallUrl = upload(small);
        String bigUrl = upload(big);
        assertTrue(smallUrl, smallUrl.startsWith(OssRoutes.url(server)));
        // The object key is the url after the storage address and appbucket/. The stored object
        // must hold all 6291457 bytes, which shows every part arrived.
        assertEquals(6 * 1024 * 1024 + 1, OssRoutes.objects(server).get(bigUrl.substring(OssRoutes.url(server).length() + "appbucket/".length())).length);
        // the uploaded files go into the request: feedback with a picture
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", "hi");
        map.put("files", new Uri[]{Uri.fromFile(small)});
        Object[] sent = {null};
        DebugCommandHandler.getInstance().sendFeedbackWithFiles(map, "me@example.com", new ResultCallback() {
            @Override
            public void onSuccess(Object r) {
                sent[0] = r;
            }
        });
        host.settleUntil(() -> sent[0] != null, 10000);
        assertEquals(true, sent[0]);
        // The stored feedback writes each / as \/, so the expected address is escaped the same way
        // before searching for [IMG] followed by the url.
        assertTrue(String.valueOf(server.state.get("feedback")).contains("[IMG]" + OssRoutes.url(server).replace("/", "\\/")));
    }

    @Test
    public void telemetryReachesTheServer() throws Exception {
        boot();
        EventReporter.getInstance().reportEvent107(3);
        DebugCommandHandler.getInstance().track("open", "doc", null, 2);
        DebugCommandHandler.getInstance().reportAppError(7, "boom");
        // Three reports should give three telemetry records. The checks then match fields each
        // call set: actiontype 107 with r1 3, p2 2 from track, and the code and message joined as
        // 7,boom.
        host.settleUntil(() -> AccountRoutes.telemetry(server).size() == 3, 3000);
        String sent = AccountRoutes.telemetry(server).toString();
        assertTrue(sent, sent.contains("\"actiontype\":\"107\"") && sent.contains("\"r1\":\"3\""));
        assertTrue(sent, sent.contains("\"p2\":\"2\"") && sent.contains("\"content\":\"7,boom\""));
    }

    @Test
    public void upgradeDialogCanBeClosed() throws Exception {
        // minversion is one above the running build, so this build counts as too old and the
        // upgrade dialog has a notice to show.
        server.state.put("config", new JSONObject().put("appinfo",
                new JSONObject().put("minversion", AppConfig.buildNumber + 1).put("title", "New").put("message", "Update")));
        boot();
        DebugCommandHandler.getInstance().showUpgradeDialog(host.top());
        host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking cancelButton must dismiss the dialog.
        host.click("cancelButton");
        assertFalse(dialog.isShowing());
    }
}
