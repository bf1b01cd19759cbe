package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the server's storage paths (part of the app server stand-in):
 * /storage/FileExist answers whether the object at fileurl can be fetched (only 127.0.0.1 is asked: the
 * OSS stand-in), /storage/DocSavedNotify records the saved document in state "files.saved".
 */
public final class FileRoutes {
    private FileRoutes() {
    }

    public static void install(AppServer s) {
        s.routes.put("/storage/FileExist", req -> {
            String fileUrl = req.get("fileurl");
            boolean exist = false;
            if (fileUrl != null && fileUrl.startsWith("http://127.0.0.1:")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(fileUrl).openConnection();
                conn.setRequestMethod("HEAD");
                exist = conn.getResponseCode() == 200;
                conn.disconnect();
            }
            return new JSONObject().put("exist", exist);
        });
        s.routes.put("/storage/DocSavedNotify", req -> {
            if (req.get("filename") == null || req.get("download_url") == null) {
                throw new AppServer.Fail(1, "filename and download_url are required");
            }
            JSONArray saved;
            synchronized (s.state) {
                saved = (JSONArray) s.state.computeIfAbsent("files.saved", k -> new JSONArray());
                saved.put(new JSONObject().put("filename", req.get("filename")).put("download_url", req.get("download_url")));
            }
            return null;
        });
    }
}
