package app.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;

import callback.BoolCallback;

import pay.PayPlugin;

import service.PayService;

/**
 * The app's static facade over com.priratra.globallibs.AppUtil: logging, running work on the main
 * thread, later or in the background, the edition flags of this build, and the payment/customer
 * service client.
 */
public class AppUtils {

    /** WeChat/Alipay payments and WeChat sign-in. */
    public static PayService wxApi = new PayPlugin();
    /** WeChat Work customer service; the same client. */
    public static PayService kefu = wxApi;
    /** The distribution channel of this install. */
    public static final Channel channel = new Channel();

    public static class Channel {
        public String getChannel() {
            return AppInfo.appChannel;
        }
    }

    // ---- logging

    /**
     * Turns logging on in release builds (debug command "enable_log"), as AppUtil.LOG_ENABLE
     * does; the next log call passes it on to AppUtil.
     */
    public static boolean logEnabled = false;

    public static boolean isDebug() {
        return AppUtil.isDebug();
    }

    /**
     * msg is a format only when args are given.
     */
    public static void log(String msg, Object... args) {
        AppUtil.LOG_ENABLE |= logEnabled;
        AppUtil.d(msg, args);
    }

    public static void logWarn(String msg) {
        AppUtil.LOG_ENABLE |= logEnabled;
        AppUtil.d2("WARN", msg);
    }

    public static void logError(Throwable t) {
        AppUtil.logError(t);
    }

    public static void logError(String tag, String msg) {
        AppUtil.e(tag + " : " + msg);
    }

    public static void logException(Throwable t) {
        AppUtil.logException(t);
    }

    /**
     * An analytics event.
     */
    public static void logEvent(String key) {
        AppUtil.umEvent(key);
    }

    // ---- threads

    public static void runOnMainThread(Runnable r) {
        AppUtil.run(r);
    }

    public static void runOnUiThread(Runnable r) {
        AppUtil.run(r);
    }

    /**
     * Dropped when the activity is null or destroyed.
     */
    public static void runOnUi(Activity activity, Runnable r) {
        AppUtil.run(activity, r);
    }

    public static void runDelayed(int delayMS, Runnable r) {
        AppUtil.runDelay(delayMS, r);
    }

    public static void postDelayed(int delayMS, Runnable r) {
        AppUtil.runDelay(delayMS, r);
    }

    /**
     * Dropped when the activity is null or destroyed by the time the delay ends.
     */
    public static void runDelayed(Activity activity, int delayMS, Runnable r) {
        AppUtil.runDelay(delayMS, () -> AppUtil.run(activity, r));
    }

    /**
     * Dropped when the fragment manager is destroyed by the time the delay ends.
     */
    public static void runDelayed(FragmentManager fm, int delayMS, Runnable r) {
        AppUtil.runDelay(delayMS, () -> {
            if (!fm.isDestroyed()) {
                r.run();
            }
        });
    }

    public static void runAsync(Runnable r) {
        AppUtil.newThread(r);
    }

    // ---- edition flags

    /** The global (Google) edition rather than the CN one. */
    public static boolean isGlobal() {
        return AppUtil.isGoogle();
    }

    public static boolean isChinese() {
        return AppUtil.isZhLanguage();
    }

    public static boolean isRestricted() {
        return ClientParams.isRestricted();
    }

    /** The global edition has no WeChat/QQ share panel and hands files to the system share. */
    public static boolean isSystemShareEnabled() {
        return AppUtil.isGoogle();
    }

    /** The global edition has no CN customer service, only the feedback form. */
    public static boolean useFeedbackOnly() {
        return AppUtil.isGoogle();
    }

    /** The permission purpose tips are shown for the CN app stores only. */
    public static boolean isPermissionTipDisabled() {
        return AppUtil.isGoogle();
    }

    /** This build has the account server, so it is never in local (server-less) mode. */
    public static boolean isLocalMode() {
        return false;
    }

    public static boolean isLoginEnabled() {
        return true;
    }

    /** The login token is taken from the user info (VipInfo.token), not from UserSession. */
    public static boolean isSessionTokenMode() {
        return false;
    }

    /** Saved documents are reported to the server (/storage/DocSavedNotify). */
    public static boolean isDocNotifyDisabled() {
        return false;
    }

    // ---- build and device facts

    public static String getAppName() {
        return AppUtil.getAppName();
    }

    public static String getLanguage(Context context) {
        return AppUtil.getLanguage(context);
    }

    public static String getChannel(Context context) {
        return AppUtil.getAppChannel(context);
    }

    public static String getWeChatAppId() {
        return AppUtil.getWXID();
    }

    public static String getFileProviderAuthority() {
        return AppUtil.getFileProviderAuthority();
    }

    /**
     * Starts the third-party SDKs once the user has agreed to the privacy terms: analytics (and
     * the CN SDK where set), then the WeChat registration.
     */
    public static void init() {
        AppUtil.initSDK();
        wxApi.register();
    }

    /**
     * The OAID SDK is not part of this build: the answer is that of a device without OAID, null.
     */
    public static void getOaid(BoolCallback callback) {
        callback.onResult(null);
    }
}
