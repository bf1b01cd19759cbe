/*
 * Runs a payment, then confirms it by polling the user's VIP status. pay uses a WeChat prepay, and
 * payInActivity picks one of three Alipay prepay calls by type. After the payment SDK reports
 * success, resetRetryAndCheck zeroes retryCount. checkPayment then refreshes user info, and
 * verifyStatus either reports success, gives up, or schedules another check in 1 s. retryCount and
 * token live on the singleton, so overlapping payments share them.
 */
package app.account;

import callback.PayCallback;
import callback.ResultCallback;

import android.app.Activity;

import org.json.JSONObject;

import app.util.AppUtils;

import com.velritec.officer.R;

public class PaymentFlow {
    private static PaymentFlow instance;
    public String token;
    int retryCount = 0;
    /**
     * Checked as retryCount > maxRetries, so a non-VIP user is polled up to four times.
     */
    final int maxRetries = 3;

    public static PaymentFlow getInstance() {
        if (instance == null) {
            instance = new PaymentFlow();
        }
        return instance;
    }

    private void retryCheck(ResultCallback callback) {
        checkPayment(callback);
    }

    public void pay(String token, String deviceInfo, ResultCallback callback) {
        // Kept so verifyStatus can pass it to onPayComplete once VIP is seen.
        this.token = token;
        ApiClient.getInstance().wxPrePay(token, deviceInfo, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                startPay(response);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }

            public void startPay(JSONObject response) {
                AppUtils.wxApi.pay(response, new PayCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        resetRetryAndCheck(callback);
                    }

                    @Override
                    public void onError(Object error) {
                        callback.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 检测支付
     */
    void checkPayment(ResultCallback callback) {
        // Counted before the fetch: checks numbered 1 to 3 retry, and the 4th check without VIP
        // gives up, after about 3 s of delays.
        retryCount++;
        AccountManager.getInstance().fetchUserInfo(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                handleLogin(result);
            }

            @Override
            public void onFailure(Object error) {
                // A failed refresh still decides from the VIP state AccountManager already holds.
                verifyStatus(callback);
            }

            public void handleLogin(Boolean success) {
                verifyStatus(callback);
            }
        });
    }

    void verifyStatus(ResultCallback callback) {
        Boolean vip = AccountManager.getInstance().isVipUser();
        if (vip || retryCount > maxRetries) {
            // The outcome reaches the screen on the UI thread: VIP is bought, four polls without
            // VIP are not paid.
            if (vip) {
                ApiClient.getInstance().onPayComplete(token);
                AppUtils.runOnUiThread(() -> callback.onSuccess(true));
            } else {
                AppUtils.runOnUiThread(() -> callback.onFailure(AppConfig.context.getString(R.string.vip_not_paid)));
            }
        } else {
            AppUtils.postDelayed(1000, () -> retryCheck(callback));
        }
    }

    /**
     * 支付
     */
    public void payByType(int type, String order, String token, ResultCallback callback) {
        // On this path the order value, not the token argument, is what onPayComplete later
        // receives.
        this.token = order;
        // Type 2 uses the Gama prepay, type 3 the V2 prepay, and any other value the default
        // Alipay prepay.
        if (type == 2) {
            ApiClient.getInstance().prePayAlipayGama(order, token, callback);
        } else if (type == 3) {
            ApiClient.getInstance().prePayAlipayV2(order, token, callback);
        } else {
            ApiClient.getInstance().prePayAlipay(order, token, callback);
        }
    }

    public void payInActivity(Activity activity, int type, String params, String token, ResultCallback callback) {
        payByType(type, params, token, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                startPay(response);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }

            public void startPay(JSONObject response) {
                // Only the "data" field is passed to the SDK; if it is missing, optString gives
                // "".
                String data = response.optString("data");
                AppUtils.wxApi.payOnUiThread(activity, data, new PayCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        resetRetryAndCheck(callback);
                    }

                    @Override
                    public void onError(Object error) {
                        callback.onError(error);
                    }
                });
            }
        });
    }

    /**
     * 重置重试次数并检测支付
     */
    public void resetRetryAndCheck(ResultCallback calback) {
        // The reset gives each payment its full four checks, whatever earlier runs left in the
        // counter.
        retryCount = 0;
        checkPayment(calback);
    }
}
