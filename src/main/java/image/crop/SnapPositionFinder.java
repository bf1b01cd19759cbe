/*
 * Returns the adapter position of the item a SnapHelper would snap to in a RecyclerView. It
 * returns -1 when the view, its layout manager, the helper or the snap view is missing.
 */
package image.crop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public final class SnapPositionFinder {

    private SnapPositionFinder() {
    }

    public final int findSnapPosition(RecyclerView rv, SnapHelper snapHelper) {
        if (rv == null) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager == null || snapHelper == null) {
            return -1;
        }

        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return -1;
        }

        return layoutManager.getPosition(snapView);
    }

    public static final SnapPositionFinder instance = new SnapPositionFinder();
}
