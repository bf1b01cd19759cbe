/*
 * RedPacketDialogModule is given a ReactApplicationContext whose current activity is a plain
 * AppCompatActivity. The test shows the dialog three times with one price config. A pay tap
 * resolves the pay type passed to show, and a close resolves -1. hide then settles its own
 * promise.
 */
package com.velritec.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.ReactApplicationContext;

import host.AppHost;
import host.RecordingPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The red-packet offer: its prices, and the pay code in the numbering of the pay type it reads (1 Alipay, 2 WeChat). */
@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogModuleTest {
    /**
     * The discount is origin minus down: 188 − 100 = 88, the real price shown.
     */
    static final String CFG = "{\"origin\":188,\"down\":100,\"real\":88,\"vip\":\"高级VIP\"}";

    @Test
    public void showReportsThePayCodeItRead() {
        AppHost host = new AppHost(System.out);
        AppCompatActivity activity = host.launch(AppCompatActivity.class, new Intent()).get();
        ReactApplicationContext context = new ReactApplicationContext(host.app);
        // onHostResume makes the activity current, so the module has a window in which to show its
        // dialog.
        context.onHostResume(activity);
        RedPacketDialogModule module = new RedPacketDialogModule(context);

        RecordingPromise alipay = new RecordingPromise();
        module.show(1, CFG, alipay);
        host.settle();
        assertEquals("188", ((TextView) host.find("txt_origin_price")).getText().toString());
        assertEquals("88", ((TextView) host.find("txt_real_price")).getText().toString());
        assertEquals("高级VIP", ((TextView) host.find("txt_vip_name")).getText().toString());
        host.click("pay");
        // The pay code resolves as the Integer 1, not as text.
        assertEquals(1, alipay.value);

        RecordingPromise weChat = new RecordingPromise();
        module.show(2, CFG, weChat);
        host.settle();
        host.click("pay");
        assertEquals(2, weChat.value);

        RecordingPromise closed = new RecordingPromise();
        module.show(1, CFG, closed);
        host.settle();
        host.click("close");
        // Closing without paying resolves -1.
        assertEquals("resolve -1", closed.toString());

        RecordingPromise hide = new RecordingPromise();
        module.hide(hide);
        host.settle();
        // hide settles its promise even after the last dialog was already closed.
        assertEquals(true, hide.settled);
    }
}
