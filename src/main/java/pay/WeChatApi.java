/*
 * Wraps the WeChat open SDK for registration, login authorization, payment and customer-service
 * chat, all through one static IWXAPI. register must come first: it stores the appId, creates api
 * and registers a receiver that re-registers the app whenever WeChat broadcasts a refresh.
 * authorize and pay check that WeChat is installed, store their listener in a public static field
 * and send the request. Nothing in this class invokes those stored listeners; they are left for
 * whatever receives WeChat's responses.
 */
package pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import app.net.ApiClient;

import app.res.StringIds;

import app.account.AppConfig;
import app.util.AppUtils;

import app.util.AppFlags;

public abstract class WeChatApi {

    // AppId
    private static String appId;

    // 微信Api
    public static IWXAPI api;

    // 支付回调
    public static PayResultListener payCallback;

    // 授权回调
    public static WeChatAuthListener authCallback;

    /**
     * 打开微信客服
     *
     * @param url 客服链接
     */
    public static void openCustomerService(String url) {
        // If building the JSON fails, the error is logged and the link is still opened with
        // whatever fields were added.
        JSONObject ext = new JSONObject();
        try {
            ext.put("a", AppConfig.appKey);
            ext.put("u", AppConfig.getUserId());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        String custom = ApiClient.encodeUrlComponent(ext.toString());
        // The parameter is joined with "&", so url is expected to already carry a query string;
        // the JSON is URL-encoded first so its braces and quotes survive inside the query.
        String kfurl = url + "&scene_param=" + custom;
        AppUtils.log("kfurl = " + kfurl);
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = AppFlags.corpId; // 企业微信id
        req.url = kfurl;
        // api is only assigned in register, so calling this before register throws
        // NullPointerException.
        api.sendReq(req);
    }

    /**
     * 注册微信开放平台
     *
     * @param appId 开放平台appId
     * @param context 上下文
     */
    public static void register(String appId, Context context) {
        // 记住AppId
        WeChatApi.appId = appId;
        // 创建微信api
        api = WXAPIFactory.createWXAPI(context, appId, false);
        // 注册应用到微信开放平台
        registerApp();
        // 收到微信刷新广播时重新注册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later use the overload that takes flags; the receiver is exported so
            // broadcasts sent by the WeChat app can reach it.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 注册应用到微信开放平台
                    registerApp();
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 注册应用到微信开放平台
                    registerApp();
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
    }

    /**
     * 是否已安装微信
     *
     * @return bool
     */
    public static boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 发起微信授权
     *
     * @param listener 授权结果监听器
     */
    public static void authorize(WeChatAuthListener listener) {
        // The install check comes before the listener is stored, so a missing app leaves
        // authCallback unchanged and reports the localized not-installed text.
        if (!api.isWXAppInstalled()) {
            // 微信没有安装
            listener.onFailure(AppConfig.context.getString(StringIds.wechatNotInstalled));
            return;
        }
        // 记住授权结果监听器
        authCallback = listener;
        // 授权请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_example3";
        // 发起授权请求
        boolean ok = api.sendReq(req);
        // A rejected request reports a null reason, and authCallback still points at this
        // listener.
        if (!ok) {
            listener.onFailure(null);
        }
    }

    // 发起支付
    public static void pay(JSONObject params, PayResultListener listener) {
        // Unlike authorize, the failure here is the bare code -1, which PayPlugin turns into a
        // message.
        if (!api.isWXAppInstalled()) {
            // 微信没有安装
            listener.onFailure(-1);
            return;
        }
        // 记住支付结果监听器
        payCallback = listener;
        // 支付请求
        PayReq req = new PayReq();
        // optString returns an empty string for missing keys, so absent fields are sent empty
        // rather than failing here. Keys must match exactly, including the camel-case "signType"
        // next to the lowercase others.
        req.appId = params.optString("appid");
        req.partnerId = params.optString("partnerid");
        req.prepayId = params.optString("prepayid");
        req.packageValue = params.optString("package");
        req.nonceStr = params.optString("noncestr");
        req.timeStamp = params.optString("timestamp");
        req.sign = params.optString("sign");
        req.signType = params.optString("signType");
        // 发起支付请求
        api.sendReq(req);
    }

    // 注册到微信
    public static void registerApp() {
        // Uses the appId saved by register; the refresh receiver calls this again with the same
        // id.
        api.registerApp(appId);
    }

}
