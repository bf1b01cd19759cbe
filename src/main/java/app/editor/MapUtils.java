/*
 * Wraps Collections.singletonMap to build an immutable one-entry map.
 */
package app.editor;

import java.util.Collections;
import java.util.Map;

public abstract class MapUtils {
    public static Map singleEntryMap(Object key, Object value) {
        return Collections.singletonMap(key, value);
    }
}
