/*
 * Reports editor milestones and upload durations as analytics events, timing elapsed seconds
 * against two shared static start marks. onLoadStart must come before onDocLoaded and startTask
 * before finishTask; otherwise the mark is still 0 and the result counts from device boot. A
 * second start overwrites the mark.
 */
package analytics;

import android.os.SystemClock;

import app.analytics.Analytics;

/**
 * Milestones of the editor (load, reload, document loaded, render crash, errors) and the time an upload
 * task takes, reported as analytics events.
 */
public final class ErrorLogger {

    private static long loadStart;

    private static long taskStart;

    private ErrorLogger() {
    }

    public static void report(int type) {
        Analytics.logEvent("editor_error", String.valueOf(type));
    }

    public static void reportRenderCrash(String detail) {
        Analytics.logEvent("editor_render_crash", detail);
    }

    public static void onLoadStart() {
        loadStart = SystemClock.elapsedRealtime();
        Analytics.logEvent("editor_load_start");
    }

    public static void onReload(int attempt) {
        Analytics.logEvent("editor_reload", String.valueOf(attempt));
    }

    public static void onDocLoaded() {
        Analytics.logEvent("editor_doc_loaded", seconds(loadStart));
    }

    public static void startTask() {
        taskStart = SystemClock.elapsedRealtime();
    }

    public static void finishTask() {
        Analytics.logEvent("upload_time", seconds(taskStart));
    }

    /**
     * Whole seconds, truncated: 2999 ms elapsed gives "2".
     */
    private static String seconds(long start) {
        return String.valueOf((SystemClock.elapsedRealtime() - start) / 1000);
    }
}
