/*
 * A category button that inflates its layout into itself, shows its icon and label, and shows a
 * selection indicator when the owning bar turns it on.
 */
package app.filepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.IdIds;

public class CategoryItem extends FrameLayout {
    private int fileCount;
    private int iconRes;
    private int labelRes;
    public int typeIndex;

    public CategoryItem(Context context, int typeIndex, int labelRes, int iconRes) {
        super(context);
        this.typeIndex = typeIndex;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        inflate(context, LayoutIds.categoryItem, this);
        initViews();
    }

    void initViews() {
        clearCount();
        updateIcon();
    }

    public void updateIcon() {
        ImageView icon = findViewById(IdIds.categoryIcon);
        icon.setImageResource(iconRes);
    }

    public void clearCount() {
        setFileCount(-1);
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space, so the item's size stays the same as
     * the selection moves.
     */
    public void setIndicatorVisible(boolean visible) {
        ViewGroup indicator = findViewById(IdIds.indicator);
        if (visible) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * A negative count shows the bare label, as clearCount does at construction; zero or more
     * appends the count in parentheses, so 5 gives "Label(5)".
     */
    public void setFileCount(int count) {
        fileCount = count;
        TextView label = findViewById(IdIds.titleText);
        String text = getContext().getResources().getString(labelRes);
        if (count >= 0) {
            label.setText(text + "(" + fileCount + ")");
        } else {
            label.setText(text + "");
        }

    }
}
