/*
 * Tests PrivacyGate's suspending checks against a local AppServer that up() points ApiClient at.
 * Each check runs on the main dispatcher through await, which settles the looper until the
 * coroutine completes and returns its result. The anonymous FuncInfo ocr is the function every
 * check is asked about, and it lists only the camera permission.
 */
package app.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import app.account.AccountManager;
import app.account.AppConfig;
import app.files.PrefsStore;
import app.net.ApiClient;
import app.privacy.PrivacyGate;
import func.FuncInfo;
import host.AppHost;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest {
    private AppServer server;
    private AppHost host;

    /** A gated function with one free use and no consent, tracking or login step. */
    private final FuncInfo ocr = new FuncInfo() {
        public String getKey() { return "ocr"; }
        public int getDefaultCount() { return 1; }
        public boolean needsConsent() { return false; }
        public boolean shouldTrack() { return false; }
        public String eventName() { return "ocr"; }
        public boolean needsDebugRefresh() { return false; }
        public boolean hasFunction() { return true; }
        public boolean isLocked() { return false; }
        public String errorMessage() { return "no free uses left"; }
        public int errorCode() { return 0; }
        public boolean shouldConsume() { return true; }
        public boolean needsLogin() { return false; }
        public List<String> permissions() { return Collections.singletonList(Manifest.permission.CAMERA); }
    };

    @Before
    public void up() throws Exception {
        server = new AppServer(System.out);
        // Pointed at the new server before anything sends a request, so the gate's network calls
        // reach it.
        ApiClient.baseUrl = server.url();
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        host = new AppHost(System.out);
    }

    @After
    public void down() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Object await(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> block) {
        // Each Java lambda passed in calls a suspend function with the continuation it receives,
        // which is how Kotlin suspend functions are called from Java; async runs it on
        // Dispatchers.getMain(), waits up to 8000 ms, and getCompleted returns its value or
        // rethrows its failure.
        Deferred<Object> d = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
        host.settleUntil(d::isCompleted, 8000);
        return d.getCompleted();
    }

    @Test
    public void freeUseIsCountedThenRefused() {
        FragmentManager fm = ((AppCompatActivity) host.launch(AppCompatActivity.class, new Intent()).get()).getSupportFragmentManager();
        PrivacyGate.setCallbacks(null, null, null);
        assertEquals(true, await((scope, cont) -> PrivacyGate.INSTANCE.ensurePermissions(fm, ocr, null, 0, cont)));
        // getDefaultCount is 1 and shouldConsume is true, so the first pass leaves 0 under "ocr0";
        // the -1 default tells a missing entry apart. The second call then returns false and shows
        // errorMessage as a toast.
        assertEquals(0, PrefsStore.INSTANCE.getInt2("ocr0", -1));
        assertEquals(false, await((scope, cont) -> PrivacyGate.INSTANCE.ensurePermissions(fm, ocr, null, 0, cont)));
        assertEquals("no free uses left", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionsOfAFunctionAreAskedFor() {
        host.launch(AppCompatActivity.class, new Intent());
        // CAMERA, the only permission ocr lists, is granted before the request, so it resolves
        // true.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(true, await((scope, cont) -> PrivacyGate.INSTANCE.requestPermissionsFor(host.top(), ocr, cont)));
    }

    @Test
    public void phoneBindPromptEndsWhenTheBindDialogTakesNoListener() {
        FragmentManager fm = ((AppCompatActivity) host.launch(AppCompatActivity.class, new Intent()).get()).getSupportFragmentManager();
        Object[] in = {null};
        AccountManager.getInstance().checkLoginState(r -> in[0] = r);
        // The login state check is awaited first, for up to 5000 ms, before the policy check
        // starts.
        host.settleUntil(() -> in[0] != null, 5000);
        // The third callback turns the phone into the bind dialog; a bare DialogFragment has no
        // way to answer, and the test requires the policy wait to end anyway after okButton.
        PrivacyGate.setCallbacks(null, null, phone -> new DialogFragment());
        // Started with async directly rather than await, because the okButton click has to happen
        // while the check is still suspended.
        Deferred<Object> d = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, cont) -> PrivacyGate.INSTANCE.showPrivacyPolicyIfNeeded(fm, cont));
        host.settle();
        host.click("okButton");
        host.settleUntil(d::isCompleted, 3000);
        assertTrue(d.isCompleted());
    }
}
