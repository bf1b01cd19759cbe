package service;

import android.app.Activity;

import callback.PayCallback;

import org.json.JSONObject;

/**
 * WeChat (pay, sign-in, customer service) and Alipay as the app uses them; pay.PayPlugin is the
 * implementation, reached through AppUtils.wxApi and AppUtils.kefu.
 */
public interface PayService {

    void register();

    boolean isWeChatInstalled();

    void pay(JSONObject param, PayCallback callback);

    void authorize(PayCallback callback);

    void openCustomerService(String param);

    void payOnUiThread(Activity activity, String param, PayCallback callback);
}
