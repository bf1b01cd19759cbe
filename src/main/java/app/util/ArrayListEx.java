/*
 * Raw ArrayList with static factories and private constructors. ofList copies a list, and of adds
 * the arguments in order to a list sized to their count.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArrayListEx extends ArrayList {
    public static ArrayListEx ofList(List list) { return new ArrayListEx(list); }
    public static ArrayListEx of(Object... arr) {
        ArrayListEx list = new ArrayListEx(arr.length);
        Collections.addAll(list, arr);
        return list;
    }

    private ArrayListEx(int initialCapacity) { super(initialCapacity); }
    private ArrayListEx(List c) { super(c); }
}
