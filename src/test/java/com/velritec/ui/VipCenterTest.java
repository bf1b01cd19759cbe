package com.velritec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.ui.UiUtils;
import com.velritec.officer.MainActivity;

import host.AppHost;
import host.RecordingPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.account.AccountManager;
import stubs.server.AppServer;
import stubs.server.PayRoutes;

/** The VIP purchase: the VIP center, payments through the real SDKs and the stand-in apps behind them. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterTest {
    AppHost host;
    AppServer server;
    final List<Integer> results = new ArrayList<>();

    @Before
    public void up() throws Exception {
        AppHost.freshApp();
        host = new AppHost(System.out);
        server = host.startServer();
        host.registerModules();
        app.util.KeyValueStore.putBoolean("mmkv_first_in", true); // the privacy confirmation agreed: SDKs set up
        com.priratra.globallibs.business.MainMgr.getInstance().tryInitSDK();
        host.launch(MainActivity.class, new Intent());
        host.call("DDSTARModule.closeSplash()");
        host.call("ServiceModule.WXLogin()"); // JavaScript signs in before the VIP center
        host.alipay.onPaid = this::paid;
        host.weChat.onPaid = this::paid;
    }

    void paid(String orderId) {
        try {
            PayRoutes.pay(server, orderId); // the provider's notice to the server
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen as the editor and the privacy gate open it, reporting its code. */
    void open() {
        new VipCenterFragment().showPurchase(host.top(), code -> results.add((Integer) code));
        host.pass(1000);
    }

    /** A person's tap on the buy bar. */
    void buy(String payType) {
        pastTheTapGuard();
        host.click(payType);
        host.click("bottom_bar");
    }

    /** The app's guard against a second purchase within 3 s reads the wall clock, which a test outruns. */
    static void pastTheTapGuard() {
        ReflectionHelpers.setStaticField(UiUtils.class, "lastClickTime", 0L);
    }

    String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The module opens the plans from the server stand-in, plan 1 preselected; tabs switch; the coupon counts down. */
    @Test
    public void showOpensThePlans() throws Exception {
        RecordingPromise p = host.call("VipCenterDialogModule.show()");
        host.pass(1000);
        assertFalse(p.settled);
        assertEquals("¥30", text("year_price"));
        assertEquals("0.35/天", text("quarter_per_day"));
        assertEquals("立即购买  ¥218", text("buy_text")); // 198 + the coupon not yet received
        host.click("tab_yearly");
        assertEquals("立即购买  ¥30", text("buy_text"));
        host.click("tab_monthly");
        host.click("progress_have"); // receive the coupon: its 30 minutes count down
        assertEquals("立即购买  ¥198", text("buy_text"));
        host.pass(1000);
        int left = secondsLeft();
        host.pass(3000);
        assertTrue(secondsLeft() < left && secondsLeft() > left - 60);
    }

    int secondsLeft() {
        String[] mmss = text("progress_text").replace("有效期：", "").split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    /** Alipay and WeChat through PrePay / WXPrePayV3 and the SDKs; the stand-in apps cancel: the screen stays. */
    @Test
    public void unpaidPaymentsLeaveTheScreenOpen() throws Exception {
        open();
        buy("pay_type_one");
        host.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("支付宝支付失败，错误码6001", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.alipay.orders.size());
        buy("pay_type_two");
        host.settleUntil(() -> ShadowToast.shownToastCount() == 2, 5000);
        assertEquals("微信支付失败，错误码-2", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.find("buy_text"));
        assertTrue(results.isEmpty());
    }

    /** The Alipay app answers paid (a test's call): user info is polled until VIP, the bind-phone prompt, pay type 1. */
    @Test
    public void paidEndsVipWithThePayType() throws Exception {
        open();
        host.alipay.setPaid(true);
        buy("pay_type_one");
        host.settleUntil(() -> host.dialogTexts().contains("账户安全提示"), 5000);
        assertTrue(AccountManager.getInstance().isVipUser());
        host.click("跳过");
        assertEquals(List.of(1), results);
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
        open();
        host.alipay.onPaid = id -> { }; // the app says paid, the server never hears of it
        host.alipay.setPaid(true);
        buy("pay_type_one");
        host.settleUntil(() -> "支付未完成，未开通会员".equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals("支付未完成，未开通会员", ShadowToast.getTextOfLatestToast());
        assertEquals(4, polls.get());
        assertTrue(results.isEmpty());
    }

    /** Back: the promotion first, -9 on the second; -10 when the plans don't load. */
    @Test
    public void backGivesThePromotionThenMinus9() throws Exception {
        open();
        host.back();
        assertEquals("限时特惠年度会员", text("promotion_title"));
        host.back();
        assertEquals(List.of(-9), results);

        server.routes.put("/user/ListSku2", r -> {
            throw new AppServer.Fail(500, "down");
        });
        open();
        host.settleUntil(() -> results.size() == 2, 3000);
        assertEquals(List.of(-9, -10), results);
    }

    /** The customer-service link opens the service centre; the agreement opens its page. */
    @Test
    public void linksOpenServiceAndAgreement() throws Exception {
        open();
        TextView notice = (TextView) host.find("service_notice");
        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
        Intent service = shadowOf(host.app).getNextStartedActivity();
        assertEquals("CustomerServiceActivity", service.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        host.click("agreement");
        assertEquals(com.priratra.globallibs.AppInfo.getAgreementLink(), host.lastForeignIntent.getDataString());
    }

    /** The older VIP center dialog, when shown: its plans; back's promotion buys the cross-sale plan (PayMonitorMgr). */
    @Test
    public void vipCenterDialogWorks() throws Exception {
        AtomicInteger result = new AtomicInteger();
        new VipCenterDialog().showDialog(host.top(), new callback.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                result.set(code);
            }
        });
        host.pass(1000);
        assertEquals("¥128", text("year_real_price"));
        host.alipay.setPaid(true);
        host.click("btn_back");
        pastTheTapGuard();
        host.click("promotion_alipay");
        host.settleUntil(() -> result.get() != 0, 5000);
        assertEquals(1, result.get());
        assertTrue(host.alipay.orders.get(0), host.alipay.orders.get(0).contains("\"total_amount\":\"98\""));
    }
}
