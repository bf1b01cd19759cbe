/*
 * Builds a row of CategoryItem views, one per given category id, and keeps one of them
 * highlighted. Clicking an item highlights every item with that id and passes the id to the
 * InputCallback, while the first id is highlighted at build time without a callback. The container
 * is hidden when only one id is given.
 */
package app.filepicker;

import callback.InputCallback;

import app.res.StringIds;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.res.DrawableIds;

public class CategoryBar {
    /**
     * Indexed by category id, and each entry holds a label string resource followed by an icon
     * resource, so ids must be 0 to 2.
     */
    public static int[][] categories;
    List items = new ArrayList();
    InputCallback listener;
    LinearLayout container;
    public int selectedIndex = -1;
    int[] categoryIds;

    public CategoryBar(LinearLayout linearLayout, int[] ids, InputCallback callback) {
        container = linearLayout;
        categoryIds = ids;
        listener = callback;
        buildItems();
    }

    private void buildItems() {
        for(int index = 0; index < categoryIds.length; ++index) {
            int category = categoryIds[index];
            int[] entry = categories[category];
            CategoryItem item = new CategoryItem(container.getContext(), category, entry[0], entry[1]);
            item.setOnClickListener((view) -> {
                onItemClick(category, view);
            });
            container.addView(item);
            items.add(item);
        }

        if (categoryIds.length == 1) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }

        // The initial selection is not reported to the listener; it highlights the item whose
        // typeIndex is the first id, the bar's first item.
        selectIndex(categoryIds[0], false);
    }

    private void onItemClick(int category, View view) {
        selectIndex(category, true);
    }

    /**
     * selectedIndex stores the category id, not a list position; for ids {2, 0}, selecting 0
     * highlights the second item.
     */
    void selectIndex(int index, boolean notify) {
        selectedIndex = index;

        for(int position = 0; position < items.size(); ++position) {
            CategoryItem item = (CategoryItem)items.get(position);
            item.setIndicatorVisible(item.typeIndex == index);
        }

        if (notify) {
            listener.onSelected(index);
        }

    }

    public void setItemSize(int width, int height) {
    }

    static {
        categories = new int[][]{{StringIds.firstCategory, DrawableIds.firstCategoryIcon}, {StringIds.secondCategory, DrawableIds.secondCategoryIcon}, {StringIds.thirdCategory, DrawableIds.thirdCategoryIcon}};
    }
}
