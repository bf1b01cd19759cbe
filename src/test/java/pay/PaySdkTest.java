package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.AppInfo;

import host.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.account.AppConfig;
import app.util.AppUtils;
import callback.PayCallback;

/** The WeChat payment through AppUtils.wxApi (the registered PayPlugin), the real WeChat SDK and the stand-in app. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {
    final List<String> results = new ArrayList<>();
    /**
     * Adds one string per callback, so results.get(0) and results.get(1) are the outcomes of the
     * first and second pay, in that order.
     */
    final PayCallback<Object> record = new PayCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            results.add("paid");
        }

        @Override
        public void onError(Object error) {
            results.add(String.valueOf(error));
        }
    };

    AppHost host() {
        AppHost host = new AppHost(System.out);
        com.priratra.globallibs.AppUtil.appAnalytics = new com.priratra.AnalyticsSDK();
        AppInfo.init(host.app);
        AppConfig.init(host.app);
        AppUtils.wxApi.register();
        return host;
    }

    /** WeChat: registered PayPlugin, WeChat SDK, the WeChat stand-in answers WXPayEntryActivity; unpaid, then paid. */
    @Test
    public void weChatPayGoesThroughWXPayEntryActivity() throws Exception {
        AppHost host = host();
        assertNotNull(WeChatApi.api);
        host.launch(AppCompatActivity.class, new Intent());
        JSONObject order = new JSONObject().put("appid", "wx00000000standin").put("partnerid", "1900000000")
                .put("prepayid", "order1").put("package", "Sign=WXPay").put("noncestr", "n")
                .put("timestamp", "1").put("sign", "s").put("signType", "MD5");
        List<String> paidIds = new ArrayList<>();
        host.weChat.onPaid = paidIds::add;
        AppUtils.wxApi.pay(order, record);
        host.settle();
        assertEquals("微信支付失败，错误码-2", results.get(0));
        host.weChat.setPaid(true);
        AppUtils.wxApi.pay(order, record);
        host.settle();
        assertEquals("paid", results.get(1));
        assertEquals("order1", paidIds.get(0));
    }
}
