/*
 * of builds a raw HashSet from its arguments, so duplicates collapse: of(1, 1, 2) has two
 * elements.
 */
package app.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HashSetEx extends HashSet {
    public static HashSetEx of(Object... arr) {
        HashSet set = new HashSet(arr.length);
        Collections.addAll(set, arr);
        return new HashSetEx(set);
    }

    private HashSetEx(Set set) { super(set); }
}
