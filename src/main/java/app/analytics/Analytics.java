package app.analytics;

import com.priratra.globallibs.AppUtil;

/**
 * Usage events of the app, sent to Umeng through AppUtil. An event is a key, optionally with one value
 * (sent as the map entry "type").
 */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(String key) {
        AppUtil.umEvent(key);
    }

    public static void logEvent(String key, String value) {
        AppUtil.umEventWithMap(key, value);
    }

    public static void report(String key) {
        logEvent(key);
    }

    public static void report(String key, String value) {
        logEvent(key, value);
    }

    public static void onEvent(String key) {
        logEvent(key);
    }

    public static void logUsage(String name, String page) {
        logEvent(name, page);
    }

    public static void logLabeledEvent(String key, String label) {
        logEvent(key, label);
    }

    public static void appSearch(String category, String searchWords) {
        logEvent(category, searchWords);
    }

    public static void uiEvent(String keywords) {
        logEvent(keywords);
    }

    public static void onPayStart() {
        logEvent("pay", "start");
    }

    public static void onPaySuccess() {
        logEvent("pay", "success");
    }
}
