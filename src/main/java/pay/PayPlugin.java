/*
 * Adapts the WeChat and Alipay helpers to PayService, turning their results into PayCallback calls
 * plus analytics events. WeChat payments go straight to WeChatApi.pay with an anonymous listener.
 * Alipay payments enter through payOnUiThread, which logs the start event, switches to the UI
 * thread and calls AlipayLauncher with an AlipayCallback. On both paths, success logs an event
 * before forwarding the message, while failure only forwards a text built from the integer code.
 * register has to run before the other WeChat calls, because WeChatApi's api is created there.
 */
package pay;

import android.app.Activity;

import app.dialog.ToastUtils;

import callback.PayCallback;

import app.analytics.Analytics;

import org.json.JSONObject;

import app.account.AppConfig;
import app.util.AppUtils;

import service.PayService;

// 支付插件
public class PayPlugin implements PayService {

    // 注册微信开放平台
    @Override
    public void register() {
        WeChatApi.register(AppUtils.getWeChatAppId(), AppConfig.context);
    }

    /**
     * 是否已安装微信
     *
     * @return bool
     */
    @Override
    public boolean isWeChatInstalled() {
        return WeChatApi.isWeChatInstalled();
    }

    // 发起微信支付
    @Override
    public void pay(JSONObject param, PayCallback callback) {
        Analytics.onPayStart();
        // The start event is logged before WeChatApi checks for WeChat, so a missing app still
        // counts as a started payment and arrives here as onFailure(-1), giving the text
        // "微信支付失败，错误码-1".
        WeChatApi.pay(param, new PayResultListener() {
            @Override
            public void onSuccess(String message) {
                Analytics.onPaySuccess();
                callback.onSuccess(message);
            }

            @Override
            public void onFailure(int code) {
                callback.onFailure("微信支付失败，错误码" + code);
            }
        });
    }

    // 发起微信授权
    @Override
    public void authorize(PayCallback callback) {
        WeChatApi.authorize(new WeChatAuthListener() {
            @Override
            public void onSuccess(String message) {
                callback.onSuccess(message);
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        });
    }

    // 发起支付宝支付
    private void payAlipay(Activity activity, String param, PayCallback cb) {
        AlipayLauncher.pay(activity, param, new AlipayCallback(this, cb));
    }

    /**
     * The Alipay counterpart of the anonymous WeChat listener. Failure code 6001, for example,
     * becomes "支付宝支付失败，错误码6001", and no analytics event is logged on failure.
     */
    private static class AlipayCallback implements PayResultListener {
        final PayPlugin plugin;
        final PayCallback callback;

        AlipayCallback(PayPlugin plugin, PayCallback callback) {
            this.plugin = plugin;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String message) {
            Analytics.onPaySuccess();
            callback.onSuccess(message);
        }

        @Override
        public void onFailure(int code) {
            callback.onFailure("支付宝支付失败，错误码" + code);
        }
    }

    // 打开企业微信客服
    @Override
    public void openCustomerService(String param) {
        // Without WeChat installed, the user sees a toast and no request is sent.
        if (!isWeChatInstalled()) {
            ToastUtils.showToastText("请安装微信");
            return;
        }
        WeChatApi.openCustomerService(param);
    }

    @Override
    public void payOnUiThread(Activity activity, String param, PayCallback callback) {
        Analytics.onPayStart();
        PayPlugin plugin = this;
        // Only the AlipayLauncher call is posted to the UI thread; the actual payV2 call then runs
        // on the thread AlipayLauncher starts.
        AppUtils.runOnUiThread(() -> plugin.payAlipay(activity, param, callback));
    }

}
