package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.priratra.globallibs.AppInfo;

/**
 * The app-wide persistent key-value store (keys such as "mmkv_first_in", "LOG_ENABLE", "uuid",
 * "user_channel"), kept in one SharedPreferences file of the application context. It is the store
 * that com.priratra.globallibs.AppInfo and AppUtil use as well, so it is usable once AppInfo.init
 * has set the context. Missing keys read as null, false or 0.
 */
public class KeyValueStore {

    static final String FILE_NAME = "app_kv_store";

    static SharedPreferences prefs() {
        return AppInfo.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
