package app.version;

import O8.p_2;

import P8.J_2;

import java.util.HashMap;
import java.util.Map;

public final class MapUtils {
    public static final MapUtils INSTANCE = new MapUtils();
    private MapUtils() {
    }

    public static final Map<?, ?> mapOfPair(Object first, Object second) {
        return J_2.j(p_2.a(first, second));
    }

    public static final Map<?, ?> mapOfTwoPairs(Object first, Object second, Object third, Object fourth) {
        return J_2.j(p_2.a(first, second), p_2.a(third, fourth));
    }

    public static final Map<?, ?> mapOfThreePairs(Object pair1Left, Object pair1Right, Object pair2Left, Object pair2Right, Object pair3Left, Object pair3Right) {
        return J_2.j(p_2.a(pair1Left, pair1Right), p_2.a(pair2Left, pair2Right), p_2.a(pair3Left, pair3Right));
    }

    /**
     * Raw, untyped HashMap; callers cast keys and values themselves.
     */
    public static final HashMap newHashMap() {
        return new HashMap<>();
    }

    public static final MapBuilder newBuilder() {
        return new MapBuilder();
    }

    /**
     * Single-use builder: once build() hands out the map, any further put or build throws
     * IllegalStateException.
     */
    public static final class MapBuilder {
        private final Map<Object, Object> map = MapUtils.newHashMap();
        private boolean building = true;

        public final Map<?, ?> build() {
            if (!this.building) {
                throw new IllegalStateException("Underlying map has already been built");
            }
            // The flag is cleared before returning, so the handed-out map is never changed through
            // this builder again.
            this.building = false;
            // The internal map itself is returned, not a copy.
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
