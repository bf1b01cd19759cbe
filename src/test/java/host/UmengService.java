package host;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Umeng's collection service (not reachable from here): the events the app hands the Umeng SDK
 * (MobclickAgent.onEvent) are kept in {@link #events} and printed.
 */
@Implements(MobclickAgent.class)
public class UmengService {
    public static final List<String> events = new ArrayList<>();

    @Implementation
    protected static void onEvent(Context context, String key) {
        record(key + " {}");
    }

    @Implementation
    protected static void onEvent(Context context, String key, Map<String, String> map) {
        record(key + " " + map);
    }

    static void record(String event) {
        events.add(event);
        System.out.println("umeng: " + event);
    }
}
