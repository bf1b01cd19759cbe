/*
 * Records the first settlement of a promise, either a resolved value or a rejection's code and
 * message. Every reject overload funnels into the four-argument one, and any call after the first
 * settlement is ignored.
 */
package host;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/** Host part: the JavaScript side of a @ReactMethod call; keeps how the promise settled. */
public class RecordingPromise implements Promise {
    /**
     * Later resolve or reject calls leave these fields unchanged.
     */
    public boolean settled;
    public Object value;
    public String code;
    public String message;

    @Override
    public void resolve(Object value) {
        if (settled) {
            return; // as in React Native, a promise settles once
        }
        settled = true;
        this.value = value;
    }

    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        if (settled) {
            return;
        }
        settled = true;
        this.code = code;
        // An explicit message wins; otherwise the throwable's message is used, so reject(new
        // Exception("x")) records code null and message "x".
        this.message = message != null ? message : throwable != null ? throwable.getMessage() : null;
    }

    /**
     * userInfo is accepted but never stored.
     */
    @Override public void reject(String code, String message) { reject(code, message, null, null); }
    @Override public void reject(String code, Throwable throwable) { reject(code, null, throwable, null); }
    @Override public void reject(String code, String message, Throwable throwable) { reject(code, message, throwable, null); }
    @Override public void reject(Throwable throwable) { reject(null, null, throwable, null); }
    @Override public void reject(Throwable throwable, WritableMap userInfo) { reject(null, null, throwable, userInfo); }
    @Override public void reject(String code, WritableMap userInfo) { reject(code, null, null, userInfo); }
    @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { reject(code, null, throwable, userInfo); }
    @Override public void reject(String code, String message, WritableMap userInfo) { reject(code, message, null, userInfo); }
    @Override public void reject(String message) { reject(null, message, null, null); }

    @Override
    public String toString() {
        // An unsettled promise also prints as "resolve null".
        return code == null && message == null ? "resolve " + value : "reject " + code + " " + message;
    }
}
