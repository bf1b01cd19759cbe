package app.res;

import app.account.AppConfig;
import com.velritec.officer.R;

/**
 * Looks up string resources through the application context, and builds the few messages that
 * take arguments.
 */
public abstract class StringRes {

    public static String getString(int resId) {
        return AppConfig.appContext.getResources().getString(resId);
    }

    public static String get(int resId) {
        return getString(resId);
    }

    /** Coupon line: the amount to spend and the amount taken off, both as shown. */
    public static String couponText(String threshold, String discount) {
        return AppConfig.appContext.getString(R.string.msg_coupon_text, threshold, discount);
    }

    /** The file is above the size limit that holds for everyone. */
    public static String sizeLimitMessage(int megabytes) {
        return AppConfig.appContext.getString(R.string.size_limit_message, megabytes);
    }

    /** The file is above the size limit that holds without vip. */
    public static String vipSizeMessage(int megabytes) {
        return AppConfig.appContext.getString(R.string.vip_size_message, megabytes);
    }
}
