// Held until MainApplication/LibraryPackage (start) and AccountManager build and StartUp.boot gives the server: not compiled yet.
package com.velritec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velritec.officer.R;

import host.AlipayApp;
import host.AppHost;
import host.RecordingPromise;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.AppServer;
import stubs.server.PayRoutes;

/** The VIP purchase (issue 8): the VIP center from its module, payments through the SDKs and the stand-in apps. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterTest {
    AppHost host;
    AppServer server;

    @Before
    public void up() throws Exception {
        host = StartUp.boot(System.out);
        server = host.server;
        host.registerModules();
        AlipayApp.INSTANCE.setPaid(false);
        AlipayApp.INSTANCE.onPaid = id -> paid(id);
        host.weChat.setPaid(false);
        host.weChat.onPaid = id -> paid(id);
    }

    void paid(String orderId) {
        try {
            PayRoutes.pay(server, orderId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void down() {
        AlipayApp.INSTANCE.setPaid(false);
    }

    String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The module opens the VIP center full screen with the stand-in's plans, monthly first; tabs switch. */
    @Test
    public void showOpensThePlans() throws Exception {
        RecordingPromise p = host.call("VipCenterDialogModule.show()");
        assertFalse(p.settled);
        assertEquals("¥30", text("year_price"));
        assertEquals("0.35/天", text("quarter_per_day"));
        assertEquals("立即购买  ¥218", text("buy_text"));
        host.click("tab_yearly");
        assertEquals("立即购买  ¥30", text("buy_text"));
        host.click("progress_have");
        assertTrue(text("progress_text").startsWith("有效期："));
        host.click("tab_monthly");
        assertEquals("立即购买  ¥198", text("buy_text"));
    }

    /** Alipay: PrePay, the SDK, the Alipay stand-in cancels; the screen stays and says so. */
    @Test
    public void alipayUnpaidStays() throws Exception {
        host.call("VipCenterDialogModule.show()");
        host.click("pay_type_one");
        host.click("bottom_bar");
        host.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("支付宝支付失败，错误码6001", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AlipayApp.INSTANCE.orders.size());
        assertNotNull(host.find("buy_text"));
    }

    /** WeChat: WXPrePayV3, the SDK, the WeChat stand-in answers WXPayEntryActivity with a cancel. */
    @Test
    public void weChatUnpaidStays() throws Exception {
        host.call("VipCenterDialogModule.show()");
        host.click("pay_type_two");
        host.click("bottom_bar");
        host.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("微信支付失败，错误码-2", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.find("buy_text"));
    }

    /** A paid answer: user info is polled until VIP, the bind-phone prompt, then the screen closes with the pay type. */
    @Test
    public void paidClosesWithThePayType() throws Exception {
        AtomicInteger result = new AtomicInteger();
        AppCompatActivity activity = (AppCompatActivity) host.top();
        new VipCenterFragment().showPurchase(activity, code -> result.set((Integer) code));
        host.settleUntil(() -> false, 1500);
        host.weChat.setPaid(true);
        host.click("pay_type_two");
        host.click("bottom_bar");
        host.settleUntil(() -> host.windows().size() > 2, 5000);
        host.click("tv_ok");
        assertEquals(2, result.get());
    }

    /** Four polls without VIP are not paid: the screen stays and says so. */
    @Test
    public void fourPollsWithoutVipAreNotPaid() throws Exception {
        AtomicInteger polls = new AtomicInteger();
        AppServer.Route info = server.routes.get("/user/GetUInfo");
        server.routes.put("/user/GetUInfo", r -> {
            polls.incrementAndGet();
            return info.answer(r);
        });
        AlipayApp.INSTANCE.onPaid = id -> { };
        AlipayApp.INSTANCE.setPaid(true);
        host.call("VipCenterDialogModule.show()");
        host.click("pay_type_one");
        host.click("bottom_bar");
        host.settleUntil(() -> "支付未完成，未开通会员".equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals("支付未完成，未开通会员", ShadowToast.getTextOfLatestToast());
        assertEquals(4, polls.get());
        assertNotNull(host.find("buy_text"));
    }

    /** Back: the promotion first, -9 on the second; -10 when the plans don't load. */
    @Test
    public void backGivesThePromotionThenMinus9() throws Exception {
        AtomicInteger result = new AtomicInteger();
        AppCompatActivity activity = (AppCompatActivity) host.top();
        new VipCenterFragment().showPurchase(activity, code -> result.set((Integer) code));
        host.settleUntil(() -> false, 1500);
        host.back();
        assertEquals("限时特惠年度会员", text("promotion_title"));
        host.back();
        assertEquals(-9, result.get());

        server.state.put(PayRoutes.SKUS, new java.util.HashMap<Integer, org.json.JSONObject>());
        new VipCenterFragment().showPurchase(activity, code -> result.set((Integer) code));
        host.settleUntil(() -> result.get() == -10, 3000);
        assertEquals(-10, result.get());
    }

    /** The red-packet offer shows its prices and reports the pay code in the numbering it reads. */
    @Test
    public void redPacketReportsThePayCode() throws Exception {
        RecordingPromise p = host.call("RedPacketDialogModule.show(1, \"{\\\"origin\\\":188,\\\"down\\\":100,\\\"real\\\":88,\\\"vip\\\":\\\"高级VIP\\\"}\")");
        assertEquals("188", text("txt_origin_price"));
        assertEquals("88", text("txt_real_price"));
        host.click("pay");
        assertEquals(1, p.value);
        host.click("wechat");
        RecordingPromise again = host.call("RedPacketDialogModule.show(2, \"{\\\"origin\\\":188,\\\"down\\\":100,\\\"real\\\":88,\\\"vip\\\":\\\"高级VIP\\\"}\")");
        host.click("pay");
        assertEquals(2, again.value);
        host.call("RedPacketDialogModule.hide()");
    }

    /** The older VIP center dialog works when shown: plans, promotion on back, -9. */
    @Test
    public void vipCenterDialogWorks() throws Exception {
        AtomicInteger result = new AtomicInteger();
        new VipCenterDialog().showDialog(host.top(), new callback.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                result.set(code);
            }
        });
        host.settleUntil(() -> false, 1500);
        assertEquals("¥128", text("year_real_price"));
        host.click("btn_back");
        host.click("promotion_give_up");
        assertEquals(-9, result.get());
    }
}
