package core;

import com.priratra.globallibs.AppInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import callback.ResultCallback;

/**
 * Files that ship with the app in its assets: the customer-service files under "kf/" (the hot
 * questions "kf/<appId>.json" and their answers "kf/<n>.txt") and images such as "vip_title".
 */
public class KfFileLoader {

    /**
     * Reads the asset as UTF-8 text: onSuccess(String), or onFailure with the reason.
     */
    public static void loadText(String key, ResultCallback callback) {
        try {
            callback.onSuccess(new String(read(key), StandardCharsets.UTF_8));
        } catch (IOException e) {
            callback.onFailure(key + ": " + e.getMessage());
        }
    }

    /**
     * Reads the asset as a JSON object: onSuccess(JSONObject), or onFailure with the reason.
     */
    public static void loadJson(String key, ResultCallback callback) {
        try {
            callback.onSuccess(new JSONObject(new String(read(key), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            callback.onFailure(key + ": " + e.getMessage());
        }
    }

    /**
     * The local path of the asset, copied once into the app's files; null when the app has no such
     * file.
     */
    public static String load(String key) {
        File file = new File(AppInfo.appContext.getFilesDir(), key);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        try {
            byte[] data = read(key);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] read(String key) throws IOException {
        try (InputStream in = AppInfo.appContext.getAssets().open(key)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
