/*
 * Keeps a shared map of pending requests that is safe to use from several threads, plus a
 * timestamp that starts at -1. Completing a request removes its id from the map.
 */
package app.environment;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PendingRequests {
    public static final Map pendingRequests = new ConcurrentHashMap();
    public static long lastTimestamp = -1;

    public static void completeRequest(String requestId, int resultCode, String errorMessage, Bundle result) {
        pendingRequests.remove(requestId);
    }
}
