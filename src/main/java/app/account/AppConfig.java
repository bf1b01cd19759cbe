package app.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;

import com.priratra.globallibs.AppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.TokenStore;

/**
 * App特定配置
 *
 * The identity of this build and the application Context, taken from AppInfo by init, which
 * AppInfo.init calls at every start; plus the signed-in user's id and token.
 */
public abstract class AppConfig {
    public static String apiType = "-1";
    public static String apiType2 = "-1";

    /** Both names are used for the application Context. */
    public static Context context;
    public static Context appContext;

    public static String appName = "unknown";
    /** The server's id of this app (meta-data APP_ID); also its short code, key and folders. */
    public static String appId = "unknown";
    public static String appCode = "unknown";
    public static String appKey = "unknown";
    public static String channel = "unknown";
    public static String language = "unknown";
    /** versionName, e.g. "1.5.2". */
    public static String versionName = "unknown";
    /** versionCode, which the server's minimum version is compared with. */
    public static int buildNumber = 0;
    public static int versionCode = 0;

    /** OSS folders: temp_files/<folderName>/... and user_storage/<storageDir>/... */
    public static String folderName = "unknown";
    public static String storageDir = "unknown";
    /** The customer-service hot-question file, under "kf/". */
    public static String kfConfigFile = "unknown.json";
    /** ICP filing number shown by the CN edition; none is recorded for this build. */
    public static String beian = "";
    /** The product group whose plans the VIP screens list. */
    public static final String PRODUCT_GROUP = "vip";

    public static void init(Context ctx) {
        context = ctx;
        appContext = ctx;
        appName = AppInfo.appName;
        appId = AppInfo.appID;
        appCode = AppInfo.appID;
        appKey = AppInfo.appID;
        channel = AppInfo.appChannel;
        language = AppInfo.appLanguage;
        versionName = AppInfo.appVersion;
        buildNumber = AppInfo.appBuildNumber;
        versionCode = AppInfo.appBuildNumber;
        folderName = AppInfo.appID;
        storageDir = AppInfo.appID;
        kfConfigFile = AppInfo.appID + ".json";
    }

    /**
     * Temp uploads are grouped per day, e.g. "20260216".
     */
    public static String getSubFolder() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * The app label in simplified Chinese, whatever the device language.
     */
    public static String getAppChineseName() {
        ApplicationInfo info = appContext.getApplicationInfo();
        if (info.labelRes == 0) {
            return appName;
        }
        Configuration config = new Configuration(appContext.getResources().getConfiguration());
        config.setLocale(Locale.SIMPLIFIED_CHINESE);
        return appContext.createConfigurationContext(config).getString(info.labelRes);
    }

    public static String getAgreementUrl() {
        return AppInfo.getAgreementLink();
    }

    public static String getPrivacyUrl() {
        return AppInfo.getPrivacyLink();
    }

    public static String getUuid() {
        return AppInfo.getUUID();
    }

    /**
     * The per-install id the server knows this device by.
     */
    public static String getDeviceId() {
        return AppInfo.getUUID();
    }

    /**
     * 0 when nobody is signed in.
     */
    public static int getUserId() {
        return TokenStore.getUid();
    }

    public static String getUserToken() {
        return TokenStore.getToken();
    }

    /**
     * Signs in as the given user (debug login code).
     */
    public static void setUser(int uid, String token) {
        TokenStore.saveLogin(uid, token);
    }
}
