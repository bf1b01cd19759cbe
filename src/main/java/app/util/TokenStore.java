package app.util;

import com.priratra.globallibs.AppInfo;

/**
 * The signed-in user's credentials (uid and token from a login reply), persisted in KeyValueStore
 * under the keys of AppConstants.KV_CREDENTIAL_UID / KV_CREDENTIAL_TOKEN, plus the install's uuid
 * that device login sends.
 */
public class TokenStore {

    static final String KEY_UID = "mmkv_credential_uid";
    static final String KEY_TOKEN = "mmkv_credential_token";

    public static void saveLogin(int uid, String token) {
        KeyValueStore.putInt(KEY_UID, uid);
        KeyValueStore.putString(KEY_TOKEN, token);
    }

    public static boolean hasToken() {
        String token = getToken();
        return token != null && !token.isEmpty();
    }

    /**
     * 0 when nobody is signed in.
     */
    public static int getUid() {
        return KeyValueStore.getInt(KEY_UID);
    }

    public static String getToken() {
        return KeyValueStore.getString(KEY_TOKEN);
    }

    public static String getUuid() {
        return AppInfo.getUUID();
    }

    public static void clear() {
        KeyValueStore.remove(KEY_UID);
        KeyValueStore.remove(KEY_TOKEN);
    }
}
