package app.account;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.BoolCallback;
import callback.FileCallback;

/**
 * Prepares a request's parameters: execute uploads every Uri among them (a value, or an item of a list
 * such as "files") to the temporary storage and puts its URL in its place, then calls back with true;
 * buildJson gives the parameters as the request JSON.
 */
public class RequestBuilder {
    private static RequestBuilder instance;

    /** The request is to be signed (set by the document tasks). */
    public boolean signRequired;
    private HashMap params;

    public static RequestBuilder getInstance() {
        if (instance == null) {
            instance = new RequestBuilder();
        }
        return instance;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }

    public void execute(BoolCallback callback) {
        HashMap target = params;
        List<Object[]> uris = new ArrayList<>();
        if (target != null) {
            for (Object e : target.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                Object value = entry.getValue();
                if (value instanceof Uri) {
                    uris.add(new Object[]{target, entry.getKey(), value});
                } else if (value instanceof List) {
                    List list = (List) value;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof Uri) {
                            uris.add(new Object[]{list, i, list.get(i)});
                        }
                    }
                }
            }
        }
        uploadNext(uris, 0, callback);
    }

    private void uploadNext(List<Object[]> uris, int index, BoolCallback callback) {
        if (index == uris.size()) {
            callback.onResult(true);
            return;
        }
        Object[] item = uris.get(index);
        CacheFileManager.getInstance().uploadFromUri((Uri) item[2], new FileCallback() {
            @Override
            public void onSuccess(String url) {
                if (item[0] instanceof Map) {
                    ((Map) item[0]).put(item[1], url);
                } else {
                    ((List) item[0]).set((Integer) item[1], url);
                }
                uploadNext(uris, index + 1, callback);
            }

            @Override
            public void onError(Object error) {
                callback.onFailure(error);
            }
        });
    }

    public JSONObject buildJson(HashMap params) {
        JSONObject json = new JSONObject();
        try {
            for (Object e : params.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                Object value = entry.getValue();
                if (value instanceof List) {
                    JSONArray array = new JSONArray();
                    for (Object item : (List) value) {
                        array.put(item instanceof Uri ? item.toString() : item);
                    }
                    value = array;
                } else if (value instanceof Uri) {
                    value = value.toString();
                }
                json.put(String.valueOf(entry.getKey()), value);
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        return json;
    }
}
