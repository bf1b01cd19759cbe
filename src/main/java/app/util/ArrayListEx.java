package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArrayListEx extends ArrayList {
    public static ArrayListEx ofList(List list) { return new ArrayListEx(list); }
    public static ArrayListEx of(Object... arr) {
        ArrayListEx set = new ArrayListEx(arr.length);
        Collections.addAll(set, arr);
        return set;
    }

    private ArrayListEx(int initialCapacity) { super(initialCapacity); }
    private ArrayListEx(List c) { super(c); }
}
