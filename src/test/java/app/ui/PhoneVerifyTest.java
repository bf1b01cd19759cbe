/*
 * One test drives the phone verification page opened by ServiceModule.PhoneLogin, then reopens it
 * through PhoneVerifyFragment.getInstance().show with a HeardActions listener. sentCode reads the
 * SMS code from the server's smsCodes state, so the test can submit a wrong code first and the
 * real one later.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import host.AppHost;
import host.HeardActions;
import host.RecordingPromise;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The phone page as ServiceModule.PhoneLogin opens it: 11 digits, agreement, SMS countdown ending with the page, one result. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyTest {
    AppHost host;

    @SuppressWarnings("unchecked")
    String sentCode(String phone) {
        // Polls for up to 3000 ms; getOrDefault with an empty map keeps the check working before
        // any code has been stored.
        host.settleUntil(() -> ((Map<String, String>) host.server.state.getOrDefault("smsCodes", Map.of())).containsKey(phone), 3000);
        return ((Map<String, String>) host.server.state.get("smsCodes")).get(phone);
    }

    @Test
    public void numberAndAgreementCheckedCountdownStopsOnCloseAndTheResultComesOnce() throws Exception {
        host = new AppHost(System.out).registerModules();
        host.startServer();
        host.launch(AppCompatActivity.class, new Intent());
        RecordingPromise login = host.call("ServiceModule.PhoneLogin()");
        // Seven digits are refused with a toast; the eleven-digit number typed next gets through.
        host.type("phoneInput", "1380000");
        host.click("sendCodeButton");
        assertEquals("您输入的手机号不正确", ShadowToast.getTextOfLatestToast());
        host.type("phoneInput", "13800000000");
        host.click("sendCodeButton");
        host.click("confirmButton"); // the agreement dialog
        assertTrue(((CheckBox) host.find("agreeCheckBox")).isChecked());
        String code = sentCode("13800000000");
        // Picks a code that differs from the sent one: 1111 if the sent code is 0000, otherwise
        // 0000.
        host.type("codeInput", code.equals("0000") ? "1111" : "0000");
        host.click("submitButton");
        host.settleUntil(() -> login.settled, 3000);
        assertEquals("验证码或手机号错误", ShadowToast.getTextOfLatestToast());
        assertEquals("resolve false", login.toString()); // a failure ends the wait
        host.pass(1500);
        PhoneVerifyFragment closed = PhoneVerifyFragment.getInstance();
        host.back();
        assertNotSame(closed, PhoneVerifyFragment.getInstance()); // the closed page is not kept

        HeardActions heard = new HeardActions();
        PhoneVerifyFragment.getInstance().show(host.top(), heard);
        host.settle();
        host.type("phoneInput", "13800000000");
        // The agreement is checked directly this time, so sending the code does not stop at the
        // agreement dialog as it did on the first page.
        host.click("agreeCheckBox");
        List<String> ticks = new ArrayList<>();
        ((TextView) host.find("sendCodeButton")).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
                ticks.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        host.click("sendCodeButton");
        // Waits for at least two texts on the send button, one per countdown step.
        host.settleUntil(() -> ticks.size() > 1, 3000);
        assertEquals(List.of("60s", "59s"), ticks.subList(0, 2)); // the closed page's countdown is gone
        host.type("codeInput", sentCode("13800000000"));
        host.click("submitButton");
        // Success closes the page; the wait ends once the fragment is no longer added.
        host.settleUntil(() -> !PhoneVerifyFragment.getInstance().isAdded(), 3000);
        assertEquals(List.of("confirm"), heard); // the close after success reports nothing more
    }
}
