package app.account;

import callback.BoolCallback;
import callback.FileCallback;

import android.net.Uri;

import app.media.FileInfoFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON of a server request whose parameters hold files: execute uploads every Uri or
 * Uri[] value (OssUploadManager, with its cache check), then buildJson gives the parameters with
 * the uploaded URLs in their place (an array of URLs for Uri[]).
 */
public class RequestBuilder {
    private static RequestBuilder instance;

    /** The request needs a signed-in user: execute signs the device in first. Applies to one execute. */
    public boolean signRequired;
    private HashMap params;
    /** Uploaded URL (String) or URLs (String[]) by parameter name. */
    private final Map<String, Object> uploaded = new HashMap<>();

    public static RequestBuilder getInstance() {
        if (instance == null) {
            instance = new RequestBuilder();
        }
        return instance;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }

    /**
     * Uploads the files of the parameters set last; the callback gets true once all are up, or
     * the first failure.
     */
    public void execute(BoolCallback callback) {
        HashMap request = params;
        boolean needsLogin = signRequired;
        signRequired = false;
        if (needsLogin && !AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().checkLoginState(new BoolCallback() {
                @Override
                public void onResult(Object loggedIn) {
                    upload(request, callback);
                }

                @Override
                public void onFailure(Object error) {
                    callback.onFailure(error);
                }
            });
            return;
        }
        upload(request, callback);
    }

    private void upload(HashMap request, BoolCallback callback) {
        // every file as (parameter, index); index -1 for a single Uri
        List<Object[]> files = new ArrayList<>();
        Map<String, String[]> results = new LinkedHashMap<>();
        if (request != null) {
            for (Object o : request.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Uri) {
                    results.put(key, new String[1]);
                    files.add(new Object[]{key, -1, value});
                } else if (value instanceof Uri[]) {
                    Uri[] uris = (Uri[]) value;
                    results.put(key, new String[uris.length]);
                    for (int i = 0; i < uris.length; i++) {
                        files.add(new Object[]{key, i, uris[i]});
                    }
                }
            }
        }
        uploadNext(files, 0, results, request, callback);
    }

    private void uploadNext(List<Object[]> files, int next, Map<String, String[]> results, HashMap request, BoolCallback callback) {
        if (next == files.size()) {
            synchronized (uploaded) {
                uploaded.clear();
                for (Map.Entry<String, String[]> e : results.entrySet()) {
                    Object value = request.get(e.getKey());
                    uploaded.put(e.getKey(), value instanceof Uri ? e.getValue()[0] : e.getValue());
                }
            }
            callback.onResult(true);
            return;
        }
        Object[] file = files.get(next);
        CacheFileManager.getInstance().uploadWithCache(FileInfoFactory.fromUri((Uri) file[2]), new FileCallback() {
            @Override
            public void onSuccess(String url) {
                int index = (Integer) file[1];
                results.get((String) file[0])[Math.max(index, 0)] = url;
                uploadNext(files, next + 1, results, request, callback);
            }

            @Override
            public void onError(Object error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * The parameters as JSON, uploaded files as their URLs.
     */
    public JSONObject buildJson(HashMap params) {
        JSONObject json = new JSONObject();
        if (params == null) {
            return json;
        }
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            try {
                Object url;
                synchronized (uploaded) {
                    url = uploaded.get(key);
                }
                if (url instanceof String[]) {
                    JSONArray array = new JSONArray();
                    for (String u : (String[]) url) {
                        array.put(u);
                    }
                    json.put(key, array);
                } else if (url != null) {
                    json.put(key, url);
                } else {
                    json.put(key, value);
                }
            } catch (JSONException e) {
                app.util.AppUtils.logException(e);
            }
        }
        return json;
    }
}
