package app.click;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards a click target against repeats: a target passes once, then not again until its interval has
 * gone by. Buttons that share a guard (all share buttons, say) share the interval.
 */
public final class ClickGuard {

    private static final long INTERVAL_MS = 1000;

    private static final Map<String, Long> lastPass = new HashMap<>();

    private final String key;

    private ClickGuard(String key) {
        this.key = key;
    }

    public static ClickGuard wx() {
        return new ClickGuard("wx");
    }

    public static ClickGuard qq() {
        return new ClickGuard("qq");
    }

    public static ClickGuard download() {
        return new ClickGuard("download");
    }

    public static ClickGuard more() {
        return new ClickGuard("more");
    }

    public static ClickGuard print() {
        return new ClickGuard("print");
    }

    public static ClickGuard share() {
        return new ClickGuard("share");
    }

    /** True, and the interval starts, when the target has not passed within the interval. */
    public boolean tryPass() {
        long now = SystemClock.elapsedRealtime();
        Long last = lastPass.get(key);
        if (last != null && now - last < INTERVAL_MS) {
            return false;
        }
        lastPass.put(key, now);
        return true;
    }
}
