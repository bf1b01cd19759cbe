/*
 * Holds the app's identity in static fields that init fills from the context, manifest metadata
 * and package info, and serves channel-keyed links and a persisted UUID. init must run first. It
 * reads KeyValueStore, so that store has to be usable by then, and it ends with AppConfig.init and
 * the analytics pre-init, which needs AppUtil.appAnalytics already assigned. Until init runs, the
 * fields hold "unknown", 0 or null.
 */
package com.priratra.globallibs;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.priratra.globallibs.misc.HelperFunc;

import java.util.HashMap;

import app.account.AppConfig;
import app.util.KeyValueStore;

public class AppInfo {
    public static String appName = "unknown";
    public static String appID = "unknown";
    public static String appChannel = "unknown";
    public static String appVersion = "unknown";
    public static int appBuildNumber = 0;
    public static String appCountry = "unknown";
    public static String appLanguage = "unknown";
    public static Context appContext = null;
    public static Application application = null;
    public static String pkgName = "unknown";


    /**
     * Sets application before delegating, because AppUtil.getAppName and getAppLogo read it; the
     * Context overload alone does not set it.
     */
    public static void init(Application app) {
        application = app;
        init(app.getApplicationContext());
    }

    public static void init(Context context) {
        appContext = context;
        appID = AppUtil.getAppID(context);
        appChannel = AppUtil.getAppChannel(context);
        appLanguage = AppUtil.getLanguage(context);
        appCountry = AppUtil.getCountry(context);
        // Only the presence of the key matters, so any stored value, even false, turns logging on.
        AppUtil.LOG_ENABLE = KeyValueStore.contains("LOG_ENABLE");

        // If the package lookup throws, the version, name and package fields keep their defaults,
        // and AppConfig.init and the pre-init still run.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            appBuildNumber = info.versionCode;
            appName = context.getApplicationInfo().loadLabel(manager).toString();
            pkgName = context.getPackageName();
        } catch (Exception e) {
            AppUtil.e(e);
        }
        AppConfig.init(context);
        preinitSDK(context);
    }

    public static String getAppVerStr() {
        // Example: version "2.1", build 30 and channel "store" give "2.1.30.store".
        return appVersion + "." +  appBuildNumber + "." + appChannel;
    }

    public static HashMap<String, String> privacyLink = new HashMap<>();
    public static HashMap<String, String> agreementLink = new HashMap<>();

    public static void addPrivacyLink(String channel, String link) {
        privacyLink.put(channel, link);
    }

    public static void addAgreementLink(String channel, String link) {
        agreementLink.put(channel, link);
    }

    public static String getAgreementLink() {
        return HelperFunc.getValueByChannel(agreementLink);
    }

    public static String getPrivacyLink() {
        return HelperFunc.getValueByChannel(privacyLink);
    }

    private static void preinitSDK(Context context) {
        AppUtil.preInitUM(context);

    }

    private static final String uuidName = "uuid";

    /**
     * Returns the stored value when it is non-empty; otherwise generates one, stores it and
     * returns it, so later calls get the same UUID.
     */
    public static String getUUID() {
        String uuid = KeyValueStore.getString(uuidName);
        if( uuid != null && !uuid.isEmpty()) {
            return uuid;
        }
        uuid = HelperFunc.getSpecialUUID();
        KeyValueStore.putString(uuidName, uuid);
        return uuid;
    }
}
