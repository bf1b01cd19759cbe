/*
 * Typed access to one private SharedPreferences file, opened lazily through the application
 * context on first use. Reads go straight to the file. put picks the editor call from the value's
 * runtime type and applies it. isFuncEnabled and consumeFunc keep a counter for each index under
 * the key funcInfo key plus index. The first check seeds it with the default count, each consume
 * lowers it by one, and it counts as enabled while it is above zero.
 */
package app.files;

import android.content.Context;
import android.content.SharedPreferences;

import app.account.AppConfig;

import func.FuncInfo;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class PrefsStore {
    public static final PrefsStore INSTANCE = new PrefsStore();

    /**
     * The file is opened only on first access, which needs AppConfig.appContext to be usable by
     * then.
     */
    private static final Lazy prefsLazy = LazyKt.lazy(() -> openPrefs());

    private PrefsStore() {
    }

    private SharedPreferences getPrefs() {
        Object value = prefsLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (SharedPreferences) value;
    }

    /**
     * Mask bit 2 marks defaultValue as omitted, and the default becomes false.
     */
    public static boolean getBoolean$default(PrefsStore prefsStore, String key, boolean defaultValue, int mask, Object marker) {
        if ((mask & 2) != 0) {
            defaultValue = false;
        }
        return prefsStore.getBoolean(key, defaultValue);
    }

    /**
     * Mask bit 2 marks defaultValue as omitted, and the default becomes -1.
     */
    public static int getInt2$default(PrefsStore prefsStore, String key, int defaultValue, int mask, Object marker) {
        if ((mask & 2) != 0) {
            defaultValue = -1;
        }
        return prefsStore.getInt2(key, defaultValue);
    }

    private static SharedPreferences openPrefs() {
        return AppConfig.appContext.getSharedPreferences("priratra_storage", Context.MODE_PRIVATE);
    }

    public final boolean containsKey(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getPrefs().contains(key);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getPrefs().getBoolean(key, defaultValue);
    }

    public final int getInt2(String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getPrefs().getInt(key, defaultValue);
    }

    public final boolean isFuncEnabled(FuncInfo funcInfo, int i) {
        Intrinsics.checkNotNullParameter(funcInfo, "funcInfo");
        // The index is appended to the key text, so index 2 of a key ending in 1 gives a key
        // ending in 12; that is the same key as index 12 of that key's prefix.
        String string = funcInfo.getKey() + i;
        setDefaultIfAbsent(string, funcInfo.getDefaultCount());

        // Mask 2 replaces the passed 0 with the -1 default. The key was seeded just above, so the
        // stored count is read. For example, a default count of 3 reads 3 and is enabled; after
        // three consumes it reads 0 and is disabled.
        return getInt2$default(this, string, 0, 2, null) > 0;
    }

    /**
     * Null removes the key. The supported types are String, Integer, Boolean, Float and Long;
     * anything else throws IllegalArgumentException before any write.
     */
    public final void put(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences.Editor edit = getPrefs().edit();
        if (value == null) {
            edit.remove(key);
        } else if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Number) value).floatValue());
        } else {
            if (!(value instanceof Long)) {
                throw new IllegalArgumentException("Unsupported value type: " + value.getClass());
            }
            edit.putLong(key, ((Number) value).longValue());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later read in this process sees the new value.
        edit.apply();
    }

    private final void setDefaultIfAbsent(String key, int defaultValue) {
        // An existing value, including one already consumed to zero or below, is never overwritten
        // with the default.
        if (!containsKey(key)) {
            put(key, defaultValue);
        }
    }

    public final void consumeFunc(FuncInfo funcInfo, int index) {
        Intrinsics.checkNotNullParameter(funcInfo, "funcInfo");
        String string = funcInfo.getKey() + index;
        // With no stored value, the -1 fallback makes this write -2. Each call keeps decrementing,
        // with no floor.
        put(string, getInt2$default(this, string, 0, 2, null) - 1);
    }
}
