package editing;

import android.content.Context;
import android.content.SharedPreferences;

import com.priratra.globallibs.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's session store, kept in SharedPreferences. bindDocument records the document the editor
 * opens as the last session and at the head of the recent sessions; reset (the editor closed) or clear
 * (JavaScript dropped it) removes the last session, so one that is still there after a restart is a
 * session that did not end and can be restored.
 */
public final class SessionStore {

    private static final String PREFS = "editor_session";
    private static final String KEY_LAST = "last";
    private static final String KEY_RECENT = "recent";
    private static final int MAX_RECENT = 20;

    private SessionStore() {
    }

    private static SharedPreferences prefs() {
        return AppInfo.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** url, file name, save path, mode and (once set) doc type of the last session; null if none. */
    public static String[] getLast() {
        String stored = prefs().getString(KEY_LAST, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(stored);
            String[] session = new String[array.length()];
            for (int i = 0; i < session.length; i++) {
                session[i] = array.optString(i);
            }
            return session;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void clear() {
        prefs().edit().remove(KEY_LAST).apply();
    }

    /** The editor was closed: its session ended. */
    public static void reset() {
        clear();
    }

    /** The url to load: the given one, or with none the last session's. */
    public static String resolveEditorUrl(String url) {
        if (url != null && !url.isEmpty()) {
            return url;
        }
        String[] last = getLast();
        return last == null ? url : last[0];
    }

    /** True when url reopens the last session that did not end, whose edits may be unsaved. */
    public static boolean hasChanges(String url) {
        String[] last = getLast();
        return last != null && last[0].equals(url);
    }

    public static void bindDocument(String url, String name, String savePath, int mode) {
        JSONArray last = new JSONArray();
        last.put(url);
        last.put(name);
        last.put(savePath);
        last.put(String.valueOf(mode));

        JSONArray recent = new JSONArray();
        try {
            JSONObject entry = new JSONObject();
            entry.put("editorurl", url);
            entry.put("filename", name);
            entry.put("savepath", savePath);
            entry.put("mode", mode);
            entry.put("time", System.currentTimeMillis());
            recent.put(entry);
            for (JSONObject old : getRecent()) {
                if (recent.length() < MAX_RECENT && !url.equals(old.optString("editorurl"))) {
                    recent.put(old);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs().edit().putString(KEY_LAST, last.toString()).putString(KEY_RECENT, recent.toString()).apply();
    }

    /** Records the document type of the session opened at url (appended to the last session). */
    public static void setDocType(String url, int type) {
        String[] last = getLast();
        if (last == null || !last[0].equals(url)) {
            return;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < 4; i++) {
            array.put(last[i]);
        }
        array.put(String.valueOf(type));
        prefs().edit().putString(KEY_LAST, array.toString()).apply();
    }

    /** The recent sessions, newest first; each has editorurl, filename, savepath, mode and time. */
    public static List<JSONObject> getRecent() {
        List<JSONObject> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString(KEY_RECENT, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            return list;
        }
        return list;
    }
}
