/*
 * Small map helpers: read-only maps built from up to three key-value pairs, and a one-shot builder
 * over a HashMap.
 */
package app.version;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.HashMap;
import java.util.Map;

public final class MapUtils {
    public static final MapUtils INSTANCE = new MapUtils();
    private MapUtils() {
    }

    public static final Map<?, ?> mapOfPair(Object first, Object second) {
        return MapsKt.mapOf(TuplesKt.to(first, second));
    }

    /**
     * A repeated key keeps the value from the later pair, since mapOf lets the last pair win.
     */
    public static final Map<?, ?> mapOfTwoPairs(Object first, Object second, Object third, Object fourth) {
        return MapsKt.mapOf(TuplesKt.to(first, second), TuplesKt.to(third, fourth));
    }

    public static final Map<?, ?> mapOfThreePairs(Object pair1Left, Object pair1Right, Object pair2Left, Object pair2Right, Object pair3Left, Object pair3Right) {
        return MapsKt.mapOf(TuplesKt.to(pair1Left, pair1Right), TuplesKt.to(pair2Left, pair2Right), TuplesKt.to(pair3Left, pair3Right));
    }

    public static final HashMap newHashMap() {
        return new HashMap<>();
    }

    public static final MapBuilder newBuilder() {
        return new MapBuilder();
    }

    /**
     * put calls work until build; build hands back the builder's own HashMap, not a copy, and any
     * later put or build throws IllegalStateException.
     */
    public static final class MapBuilder {
        private final Map<Object, Object> map = MapUtils.newHashMap();
        private boolean building = true;

        public final Map<?, ?> build() {
            if (!this.building) {
                throw new IllegalStateException("Underlying map has already been built");
            }
            this.building = false;
            return this.map;
        }

        public final MapBuilder put(Object key, Object value) {
            if (!this.building) {
                throw new IllegalStateException("Underlying map has already been built");
            }
            this.map.put(key, value);
            return this;
        }
    }
}
