/*
 * Static helpers shared across the app: logging gated by a debuggable build or a persisted switch,
 * analytics calls forwarded to the installed IAppAnalytics, reads of manifest metadata, locale and
 * country, and scheduling of work on the main thread. Other code assigns the static hooks CNSDK
 * and appAnalytics before use. AppInfo.init triggers preInitUM, and initSDK later completes the
 * analytics init and then the optional CNSDK.
 */
package com.priratra.globallibs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import dalvik.system.BaseDexClassLoader;

import androidx.fragment.app.Fragment;

import com.priratra.globallibs.base.IAppAnalytics;
import com.priratra.globallibs.base.ICNSDK;
import com.priratra.globallibs.constant.AppConstants;
import com.priratra.globallibs.listener.IOpenAdCompleteListener;
import com.priratra.globallibs.listener.IOpenAdListener;

import app.util.KeyValueStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppUtil {

    public static ICNSDK CNSDK = null;
    /**
     * The event helpers return quietly when this is null, but preInitUM, initUM and setCrashUID
     * call it directly, so it must be set before AppInfo.init and initSDK.
     */
    public static IAppAnalytics appAnalytics = null;

    public static boolean LOG_ENABLE = false;
    /**
     * Counts taps for the current process only; it is not stored.
     */
    static int log_click = 0;

    /**
     * The 21st call is the first with log_click above 20. It enables logging and stores the key
     * that AppInfo.init checks on the next launch; further calls set and store it again.
     */
    public static void incrLogClick() {
        log_click += 1;
        if (log_click > 20) {
            LOG_ENABLE = true;
            KeyValueStore.putBoolean("LOG_ENABLE", LOG_ENABLE);
            d("log enabled");

        }
    }

    static final String LOG_TAG = "priratra_log";
    static final String LOG_ERR_TAG = "priratra_log_err";
    static final String HIGH_LINE = "----------- -------------- ----------- ------------- ---------- -------------- -------------- --------------- ---------------- ----------------- ----------------- ---------------- --------------- -----------------";

    public static void d2(final String tag, final String desc, Object... args) {
        // isDebug returns true while AppInfo.appContext is unset, so messages logged before init
        // are printed.
        if (!isDebug() && !LOG_ENABLE) {
            return;
        }
        String fullFlag = "";
        if (tag != null) {
            fullFlag = tag + " : ";
        }
        // String.format runs only when args are given, so a desc holding a literal % is logged as
        // is when called without args.
        if (args.length <= 0) {
            Log.d(LOG_TAG, fullFlag + desc);
        } else {
            Log.d(LOG_TAG, fullFlag + String.format(desc, args));
        }
    }

    public static void d(final String desc, Object... args) {
        d2(null, desc, args);
    }

    //重点日志
    public static void h(final String desc, Object... args) {
        // Logged at warning level with HIGH_LINE appended, whatever isDebug or LOG_ENABLE say.
        if (args.length <= 0) {
            Log.w(LOG_TAG, desc + HIGH_LINE);
        } else {
            Log.w(LOG_TAG, String.format(desc, args) + HIGH_LINE);
        }
    }

    public static void e(final String desc, Object... args) {
        // Errors skip the debug gate; only a null desc is dropped.
        if (desc == null) {
            return;
        }
        if (args.length <= 0) {
            Log.e(LOG_TAG, desc);
        } else {
            Log.e(LOG_TAG, String.format(desc, args));
        }
    }

    public static void e(Exception e) {
        e.printStackTrace();
        // String.valueOf turns a null message into the text "null" rather than passing null to
        // Log.e.
        Log.e(LOG_ERR_TAG, String.valueOf(e.getMessage()));
    }

    public static void t(Exception e) {
        throw new RuntimeException(e);
    }

    public static void preInitUM(final Context context) {
        appAnalytics.preInit();
    }

    public static void initUM(final Context context) {
        appAnalytics.init();
    }

    /**
     * Example: uid 42 sends the map {uid="42"} to appAnalytics.setCrashInfo.
     */
    public static void setCrashUID(int uid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        appAnalytics.setCrashInfo(map);
    }

    public static void umEvent(String key) {
        umEvent(AppInfo.appContext, key);
    }

    public static void umEvent(final Context context, String key) {
        if (appAnalytics == null)
            return;
        appAnalytics.event(key, null);
    }

    public static void umEventWithMap(final Context context, String key, Map<String, String> map) {
        if (appAnalytics == null)
            return;
        appAnalytics.event(key, map);
    }

    public static void umEventWithMap(String key, String v) {
        // Example: key "share" and v "pdf" send event "share" with attribute type="pdf".
        Map<String, String> map = new HashMap<>();
        map.put("type", v);
        if (appAnalytics == null)
            return;
        appAnalytics.event(key, map);
    }

    public static void initSDK() {
        // Completes the analytics init begun by preInitUM, then initializes CNSDK only when one
        // has been installed.
        initUM(null);
        if (CNSDK != null)
            CNSDK.init();
    }

    static final String APP_CHANNEL = "APP_CHANNEL";
    static final String WX_APPID = "WX_APPID";
    static final String GOOGLE_LOGIN = "GOOGLE_LOGIN";
    static final String APP_ID = "APP_ID";
    static final String APP_NATION = "APP_NATION";
    static final String GG_NATION = "global";

    public static boolean isGoogle(final Context context) {
        // getMetaVal returns a string, never null, so equals needs no null check; the result is
        // true only when APP_NATION is exactly "global".
        return getMetaVal(context, APP_NATION).equals(GG_NATION);
    }

    public static boolean isGoogle() {
        return isGoogle(AppInfo.appContext);
    }

    public static String getLanguage(final Context context) {
        // Locale.toString joins language and region with an underscore, for example "zh_CN" or
        // "en_US".
        return getLocale(context).toString();
    }

    public static String getAppName() {
        Context context = AppInfo.appContext;
        // AppInfo.application is read outside the try, so this needs AppInfo.init(Application);
        // only errors from loadLabel fall back to "".
        ApplicationInfo applicationInfo = AppInfo.application.getApplicationInfo();
        try {
            return applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static Drawable getAppLogo() {
        Context context = AppInfo.appContext;
        ApplicationInfo applicationInfo = AppInfo.application.getApplicationInfo();
        try {
            return applicationInfo.loadLogo(context.getPackageManager());
        } catch (Throwable e) {
            return null;
        }
    }


    public static boolean isZhLanguage() {
        // Matches "zh" anywhere in the lowercased locale string, so "zh_TW" and "zh_CN" both
        // count.
        return getLanguage(AppInfo.appContext).toLowerCase().indexOf("zh") >= 0;
    }


    public static String getCountry(final Context mContext) {
        String countryName = null;
        try {
            // The SIM's country comes first. When it is missing or empty, or the lookup throws,
            // the locale's country is used, and "" if that is empty too.
            TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            countryName = manager.getSimCountryIso();
        } catch (Exception e) {
            e(e);
        }
        if (TextUtils.isEmpty(countryName)) {
            countryName = getLocale(mContext).getCountry();
        }
        return TextUtils.isEmpty(countryName) ? "" : countryName;
    }


    public static int getDimensParams(int id) {
        return AppInfo.appContext.getResources().getDimensionPixelSize(id);
    }

    public static String getWXID() {
        return getMetaVal(AppInfo.appContext, WX_APPID);
    }

    public static String getGGID() {
        return getMetaVal(AppInfo.appContext, GOOGLE_LOGIN);
    }

    public static String getAppID(final Context context) {
        return getMetaVal(context, APP_ID);
    }

    public static String getAppChannel(final Context context) {
        // The first call copies the manifest channel into KeyValueStore. After that the stored
        // value wins, so the metadata no longer decides the channel; a value another caller writes
        // under this key does.
        if (KeyValueStore.contains(AppConstants.KV_USER_CHANNEL)) {
            return KeyValueStore.getString(AppConstants.KV_USER_CHANNEL);
        }
        String channel = getMetaVal(context, APP_CHANNEL);
        KeyValueStore.putString(AppConstants.KV_USER_CHANNEL, channel);
        return channel;
    }

    static Locale getLocale(final Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Below API 24 the configuration has a single locale; from 24 on, the first entry of the
        // locale list is taken.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return configuration.locale;
        } else {
            return configuration.getLocales().get(0);
        }
    }


    /**
     * Returns "" when the metadata bundle is absent or the package is not found. When the bundle
     * exists but lacks the key, String.valueOf on null gives "null"; numeric values come back as
     * their text, such as "123".
     */
    public static String getMetaVal(final Context context, final String key) {
        String msg = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    msg = String.valueOf(applicationInfo.metaData.get(key));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }


    public static void run(Activity activity, Runnable r) {
        if (activity == null) {
            return;
        }
        //判断activity的作用域是否已经销毁，如果已经销毁直接返回
        if (activity.isDestroyed()) {
            return;
        }
        // runOnUiThread runs r at once when already on the UI thread and posts it otherwise.
        activity.runOnUiThread(r);
    }

    public static void run(Fragment fragment, Runnable r) {
        // The fragment must be non-null; checking isAdded first keeps requireActivity from
        // throwing for a detached fragment.
        if (!fragment.isAdded()) {
            return;
        }
        run(fragment.requireActivity(), r);
    }

    public static void runDelay(int delayMS, Runnable r) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(r, delayMS);
    }

    public static void runDelay(Activity activity, int delayMS, Runnable r) {
        // The activity's main looper is the app's main looper, so r still runs if the activity is
        // destroyed during the delay.
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(r, delayMS);
    }

    public static void run(Runnable r) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Always posts, even from the main thread, so r runs after the current message finishes
        // rather than inline.
        handler.post(r);
    }

    public static void newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.start();
    }

    public static boolean isDebug() {
        // Without a context the build counts as debuggable; with one, only the FLAG_DEBUGGABLE bit
        // of the application flags decides.
        if (AppInfo.appContext == null) {
            return true;
        }
        if (AppInfo.appContext.getApplicationInfo() == null) {
            return false;
        }
        return (0 != (AppInfo.appContext.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE));
    }


    /**
     * Example: pkgName "com.example.app" gives "com.example.app.velritec3libs.fileprovider". Before
     * init it starts with "unknown".
     */
    public static String getFileProviderAuthority() {
        return AppInfo.pkgName + ".velritec3libs.fileprovider";
    }

    public static void execAfterOpenAdComplete(IOpenAdCompleteListener listener) {
        IOpenAdListener adListener = null;
        try {
            // A null application casts to null, and an application that is not a listener throws
            // ClassCastException, caught here; both paths run the listener at once.
            adListener = (IOpenAdListener) AppInfo.application;
        } catch (Exception e) {
        }
        if (adListener == null) {
            listener.onAdComplete();
        } else {
            // Here the listener runs only when the Application invokes the registered callback.
            adListener.addAdCompleteListener(() -> {
                listener.onAdComplete();
            });
        }
    }

    /**
     * One start time shared by all callers, -1 until tickStart runs; overlapping timings overwrite
     * each other.
     */
    private static long tickStartTime = -1;

    public static void tickStart(String tips) {
        AppUtil.d("tickCounter Start:%s", tips);
        tickStartTime = System.currentTimeMillis();
    }

    public static void tickEnd(String tips) {
        // Logs the milliseconds since the latest tickStart, subject to the same gate as d.
        AppUtil.d("tickCounter End:%s, %dms", tips, (System.currentTimeMillis() - tickStartTime));
    }

    // Other names of the helpers above, as callers use them.

    public static void log(String msg) {
        d(msg);
    }

    public static void logError(Throwable t) {
        // Unlike log, this error output is not gated by isDebug or LOG_ENABLE.
        t.printStackTrace();
        Log.e(LOG_ERR_TAG, String.valueOf(t.getMessage()));
    }

    public static void logException(Throwable t) {
        logError(t);
    }

    public static void runDelayed(int delayMS, Runnable r) {
        runDelay(delayMS, r);
    }

    public static void runOnMainThread(Runnable r) {
        run(r);
    }

    /**
     * True when the OCR cropper's native library (libsmart_cropper.so) is not packaged for this
     * device, so loading it would fail.
     */
    public static boolean skipNativeLibs() {
        ClassLoader loader = AppUtil.class.getClassLoader();
        // findLibrary gives null when the loader's native library path has no smart_cropper; a
        // loader that is not a BaseDexClassLoader also counts as missing.
        return !(loader instanceof BaseDexClassLoader)
                || ((BaseDexClassLoader) loader).findLibrary("smart_cropper") == null;
    }

}
