/*
 * Holds the file list shared by the picker's RecyclerView adapters. setData stores the full list
 * and clears the selection, and setQuery or setTypeFilters narrow it into visibleItems, which
 * getItemCount and the subclasses' bindRow read. Each refilter reports the new visible count to
 * the SelectionListener and redraws all rows, so setListener must be called before setData or
 * either setter. Subclasses add files to and remove them from the selected list through select and
 * deselect as checkboxes change, and they report each user tap with reportChange.
 */
package app.filepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.filetype.MediaTypes;
import app.media.FileInfo;

public abstract class BaseFileAdapter extends RecyclerView.Adapter {
    protected Context context;
    public int columns;
    protected List items;
    protected String query;
    protected SelectionListener listener;
    protected String[] typeFilters;
    protected List selected;
    protected List visibleItems;


    /**
     * Wraps an inflated row. The constructor gives the view full width and content height, because
     * subclasses inflate with no parent and the layout file's own params are not applied.
     */
    static class FileRowHolder extends RecyclerView.ViewHolder {
        View rootView;

        public FileRowHolder(View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView = view;
        }
    }

    public BaseFileAdapter() {
        query = "";
        typeFilters = null;
        columns = 1;
        items = new ArrayList();
        visibleItems = new ArrayList();
    }

    /**
     * With no type filter and an empty query, visibleItems becomes the same list object as items.
     * Otherwise it is rebuilt to keep files that pass matchesType and whose fileName contains the
     * query, ignoring case; for example, query "Rep" keeps "annual_report".
     */
    private void applyFilter() {
        if (typeFilters == null && query.equals("")) {
            visibleItems = items;
        } else {
            visibleItems = new ArrayList();

            for (int index = 0; index < items.size(); ++index) {
                FileInfo file = (FileInfo)items.get(index);
                if (matchesType(file) && (query.isEmpty() || file.fileName.toLowerCase().contains(query.toLowerCase()))) {
                    visibleItems.add(file);
                }
            }
        }

        listener.onCountChanged(visibleItems.size());
        notifyDataSetChanged();
    }

    void select(FileInfo file) {
        // 行被复用时 setChecked 可能再次触发选中回调，避免重复添加
        if (!selected.contains(file)) {
            selected.add(file);
        }
    }

    /**
     * Returns the live list, not a copy, so later taps change what the caller holds.
     */
    public List getSelected() {
        return selected;
    }

    boolean isSelected(FileInfo file) {
        if (selected.indexOf(file) >= 0) {
            return true;
        }

        return false;
    }

    boolean matchesType(FileInfo file) {
        if (typeFilters == null) {
            return true;
        }

        if (MediaTypes.matches(file.fileExt, typeFilters)) {
            return true;
        }

        return false;
    }

    void reportChange(FileInfo file) {
        List changed = new ArrayList();
        changed.add(file);
        listener.onSelectionChanged(changed);
    }

    void deselect(FileInfo file) {
        selected.remove(file);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    public void setListener(SelectionListener selectionListener) {
        listener = selectionListener;
    }

    public void setTypeFilters(String[] filters) {
        if (typeFilters == null && filters == null) {
            return;
        }

        typeFilters = filters;
        applyFilter();
    }

    public void setQuery(String text) {
        if (text == null) {
            text = "";
        }

        if (text.equals(query)) {
            return;
        }

        query = text;
        applyFilter();
    }

    public void setData(List data) {
        items = data;
        visibleItems = data;
        selected = new ArrayList();
        applyFilter();
    }

    public interface SelectionListener {
        void onCountChanged(int count);

        void onSelectionChanged(List files);
    }
}
