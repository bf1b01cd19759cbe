package host;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Host stand-in for the Alipay app, which can't run here. The Alipay SDK only hands a payment to an Alipay app
 * signed by Alipay (otherwise it pays in its web page on Alipay's servers), so the stand-in takes the payment where
 * the SDK would hand it over: PayTask.payV2 (a Robolectric shadow) answers as the Alipay app does, with the
 * resultStatus map. Every payment is cancelled (6001) unless a test calls {@link #setPaid}; a paid answer (9000)
 * first tells {@link #onPaid} the order (out_trade_no), as Alipay's notice tells the app's server.
 */
public class AlipayApp {
    /** The one Alipay app on this device. */
    public static final AlipayApp INSTANCE = new AlipayApp();

    private boolean paid;
    /** The order strings received. */
    public final List<String> orders = new ArrayList<>();
    /** Told the order id of each paid payment (the host points it at the server stand-in). */
    public Consumer<String> onPaid = id -> { };

    /** Only a test's own call makes the next payments succeed. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    synchronized Map<String, String> pay(String orderInfo) {
        try {
            return answer(orderInfo);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, String> answer(String orderInfo) throws org.json.JSONException {
        orders.add(orderInfo);
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
        String orderId = "";
        int biz = orderInfo.indexOf("biz_content=");
        if (biz >= 0) {
            String json = orderInfo.substring(biz + "biz_content=".length());
            int end = json.indexOf("}&");
            orderId = new JSONObject(end < 0 ? json : json.substring(0, end + 1)).optString("out_trade_no");
        }
        onPaid.accept(orderId);
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", new JSONObject().put("alipay_trade_app_pay_response",
                new JSONObject().put("code", "10000").put("msg", "Success").put("out_trade_no", orderId)).toString());
        return result;
    }

    /** The point where the Alipay SDK hands the payment to the Alipay app. */
    @Implements(PayTask.class)
    public static class ShadowPayTask {
        @Implementation
        public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
            return INSTANCE.pay(orderInfo);
        }
    }
}
