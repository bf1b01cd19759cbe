package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.priratra.globallibs.AppUtil;

/**
 * Device and edition facts sent to the server or used to choose a page, and the two pages the app
 * opens on its own: its main screen and its page in the app market.
 */
public class ClientParams {

    /**
     * The global (Google) edition has no WeChat customer service and no CN promotions.
     */
    public static boolean isRestricted() {
        return AppUtil.isGoogle();
    }

    /**
     * The device runs a test harness (an automated test run of the platform), where the app shows
     * no prompts.
     */
    public static boolean isTestMode() {
        return ActivityManager.isRunningInTestHarness();
    }

    /**
     * HarmonyOS reports its brand through com.huawei.system.BuildEx, which Android lacks.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Zhuoyitong (ZYT) is the Android layer of HarmonyOS; the app runs in it exactly when the
     * system reports HarmonyOS.
     */
    public static boolean isZyt() {
        return isHarmonyOs();
    }

    /**
     * The version of the system WebView, which renders the editor, so the server config can
     * choose an editor it supports. "" when there is none.
     */
    public static String getWebViewVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            if (info != null && info.versionName != null) {
                return info.versionName;
            }
        }
        return "";
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ")";
    }

    /**
     * Restarts the app's task at its launcher activity and closes the given one.
     */
    public static void startMainActivity(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Opens this app's page in the app market.
     */
    public static void openPage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtil.e(e);
        }
    }
}
