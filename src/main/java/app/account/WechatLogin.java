/*
 * Signs in by phone code or WeChat. If someone is already logged in, the credential is bound to
 * that account with AppFlags.autoBind; otherwise it is used to log in. It also builds a version
 * and device text, and checks whether the stored login is still usable. Each login call stores the
 * activity in a public field.
 */
package app.account;

import callback.PayCallback;
import callback.ResultCallback;

import app.util.ClientParams;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AppConfig;
import app.util.AppUtils;

import app.util.AppFlags;

import app.res.StringIds;

public class WechatLogin {
    private static WechatLogin instance;
    public AppCompatActivity activity;

    public static WechatLogin getInstance() {
        if (instance == null) {
            instance = new WechatLogin();
        }
        return instance;
    }

    public void phoneLogin(AppCompatActivity activity, String phone, String code, ResultCallback callback) {
        this.activity = activity;

        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().bindPhone(phone, code, AppFlags.autoBind, callback);
        } else {
            AccountManager.getInstance().loginByPhoneCode(phone, code, callback);
        }
    }

    public void wechatLogin(AppCompatActivity activity, ResultCallback callback) {
        this.activity = activity;

        // Without WeChat the call fails at once with a fixed message, and no authorization is
        // started.
        if (!AppUtils.wxApi.isWeChatInstalled()) {
            callback.onError("请安装微信");
            return;
        }

        AppUtils.wxApi.authorize(new PayCallback<Object>() {
            @Override
            public void onSuccess(Object code) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().bindWeChat((String) code, AppFlags.autoBind, callback);
                } else {
                    AccountManager.getInstance().loginWeChat((String) code, callback);
                }
            }

            @Override
            public void onError(Object error) {
                // A String error containing errcode=-4 or errcode=-2 is replaced by the localized
                // WECHAT_AUTH_FAILED text; any other error passes through unchanged.
                if (error instanceof String && (((String) error).contains("errcode=-4") || ((String) error).contains("errcode=-2"))) {
                    callback.onError(AppConfig.appContext.getString(StringIds.WECHAT_AUTH_FAILED));
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 用户信息
     */
    public String buildVersionInfo() {
        String info = ClientParams.getDeviceInfo();
        // The device info read first goes last. For versionName "1.5.2", build 152 and user 42,
        // the first line starts "V1.5.2.152.42" and continues with two spaces, then appCode,
        // channel, OS release and SDK level joined by dots. A fixed time-stamp line and
        // "display.brand" follow.
        info = "V" + AppConfig.versionName + "." + AppConfig.buildNumber + "." + AppConfig.getUserId() + "  " + AppConfig.appCode + "." + AppUtils.channel.getChannel() + "." + Build.VERSION.RELEASE + "." + Build.VERSION.SDK_INT + "\n2026-02-09 04:24:57\n" + Build.DISPLAY + "." + Build.BRAND + "\n" + info;
        if (AppUtils.isDebug()) {
            info = "DEBUG." + info;
        }
        return info;
    }

    public boolean isValid() {
        // check login still available
        if (!AccountManager.getInstance().isLoggedIn()) {
            // Usable means logged in and the logged-in user is not expired; either check failing
            // gives false.
            return false;
        }

        if (AccountManager.getInstance().getLoggedInUser().isExpired()) {
            return false;
        }

        return true;
    }
}
