package app.editor;

import java.util.AbstractMap;
import java.util.Map;

public abstract class MapUtils {
    public static Map singleEntryMap(Object key, Object value) {
        return MapCompat.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry(key, value)});
    }
}
