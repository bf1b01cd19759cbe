package app.account;

import callback.BoolCallback;
import callback.FileCallback;
import callback.ResultCallback;

import app.media.FileInfo;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The signed-in user's editor sessions: a document opened in the online editor gets an editor URL
 * from the server, which is kept here by the document until the user logs out (clear).
 */
public class EditorSessions {
    /** Session id set by the debug code "set:VALUE". */
    public static String sessionId;

    private static EditorSessions instance;
    /** Editor URL by document (its file URL or file id). */
    private final Map<String, String> sessions = new HashMap<>();

    public static EditorSessions getInstance() {
        if (instance == null) {
            instance = new EditorSessions();
        }
        return instance;
    }

    /**
     * Uploads the file, then asks the server for an editor page of the uploaded copy
     * (/weboffice2/GoWPS2Editor); the callback gets the editor URL.
     */
    public void openWith(FileInfo file, String action, BoolCallback callback) {
        CacheFileManager.getInstance().uploadWithCache(file, new FileCallback() {
            @Override
            public void onSuccess(String fileUrl) {
                ApiClient.getInstance().openWpsEditor(fileUrl, action, editorUrlCallback(fileUrl, callback));
            }

            @Override
            public void onError(Object error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * The editor URL of a document the server knows (/office/GetInAppTryfix): id is the
     * document's file URL or file id, size its size (0 when unknown). db names the caller's
     * document list and is only logged.
     */
    public void fetchInAppUrl(String db, int size, String id, BoolCallback callback) {
        AppUtils.log("fetchInAppUrl " + db + " " + id);
        String url;
        synchronized (sessions) {
            url = sessions.get(id);
        }
        if (url != null) {
            callback.onResult(url);
            return;
        }
        ApiClient.getInstance().getInAppTryFix(id, size, editorUrlCallback(id, callback));
    }

    private ResultCallback editorUrlCallback(String document, BoolCallback callback) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                String url = ((JSONObject) obj).optString("url");
                if (url.isEmpty()) {
                    callback.onFailure(null);
                    return;
                }
                synchronized (sessions) {
                    sessions.put(document, url);
                }
                callback.onResult(url);
            }

            @Override
            public void onFailure(Object error) {
                callback.onFailure(error);
            }
        };
    }

    /**
     * Forgets the sessions (logout).
     */
    public void clear() {
        synchronized (sessions) {
            sessions.clear();
        }
        sessionId = null;
    }
}
