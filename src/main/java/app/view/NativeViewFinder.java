/*
 * Finds views by a String tag stored under IdIds.NATIVE_ID. findViewByNativeId checks the root
 * first, then searches children depth-first in child order, and returns the first match or null.
 * assertNotBlocked returns at once for untagged views. Otherwise it throws a NullPointerException
 * (throw null) when _pendingList is non-empty or any set in _pendingMap contains the view's id.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.res.IdIds;

public final class NativeViewFinder {
    public static final NativeViewFinder INSTANCE = new NativeViewFinder();

    private static final List _pendingList = new ArrayList();
    private static final Map _pendingMap = new HashMap();

    private NativeViewFinder() {
    }

    public static final View findViewByNativeId(View root, String nativeId) {
        String currentId = INSTANCE.getNativeId(root);
        // Objects.equals also matches null to null, so searching for a null id returns the first
        // untagged view, usually the root.
        if (Objects.equals(currentId, nativeId)) {
            return root;
        }

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int childCount = group.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = group.getChildAt(index);
                View childMatch = findViewByNativeId(child, nativeId);
                if (childMatch != null) {
                    return childMatch;
                }
            }
        }

        return null;
    }

    private final String getNativeId(View view) {
        Object tag = view.getTag(IdIds.NATIVE_ID);
        // A tag of any other type counts as no id.
        if (tag instanceof String) {
            return (String) tag;
        }
        return null;
    }

    public static final void assertNotBlocked(View view) {
        String nativeId = INSTANCE.getNativeId(view);
        if (nativeId == null) {
            return;
        }

        for (Object ignored : _pendingList) {
            throw null;
        }

        for (Map.Entry entry : (Set<Map.Entry>) _pendingMap.entrySet()) {
            Set pendingSet = (Set) entry.getValue();
            if (pendingSet.contains(nativeId)) {
                throw null;
            }
        }
    }
}
