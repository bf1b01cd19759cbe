/*
 * Binds each visible file to a grid cell showing a thumbnail of its uri loaded at thumbSize, 300
 * by 300. Tapping the thumbnail, or the checkbox area when columns is above 1, toggles the
 * checkbox and reports the file, and the checkbox's change listener updates the selection. When a
 * cell is recycled, its image is cleared so the recycled view no longer holds the bitmap.
 */
package app.filepicker;

import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.media.FileInfo;
import app.media.ThumbnailUtil;

import app.res.LayoutIds;
import app.res.IdIds;

public class ImageFileAdapter extends BaseFileAdapter {
    Size thumbSize = new Size(300, 300);

    public ImageFileAdapter() {
    }

    private void onCheckChanged(FileInfo file, CompoundButton button, boolean checked) {
        if (checked) {
            select(file);
        } else {
            deselect(file);
        }

    }

    private void onRowClick(CheckBox checkBox, FileInfo file, View view) {
        checkBox.toggle();
        reportChange(file);
    }

    private void onThumbClick(CheckBox checkBox, FileInfo file, View view) {
        checkBox.toggle();
        reportChange(file);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((FileRowHolder)holder, position);
    }

    public void bindRow(FileRowHolder holder, int position) {
        FileInfo file = (FileInfo)super.visibleItems.get(position);
        CheckBox checkBox = holder.rootView.findViewById(IdIds.checkBox);
        LinearLayout checkLayout = holder.rootView.findViewById(IdIds.checkLayout);
        ImageView thumbImage = holder.rootView.findViewById(IdIds.iconImage);
        // The thumbnail is loaded inside the bind call itself, so binding waits until
        // loadThumbnail returns.
        thumbImage.setImageBitmap(ThumbnailUtil.loadThumbnail(file.uri, thumbSize));
        thumbImage.setOnClickListener((view) -> {
            onThumbClick(checkBox, file, view);
        });
        if (columns <= 1) {
            checkLayout.setVisibility(View.GONE);
        } else {
            checkLayout.setOnClickListener((view) -> {
                onRowClick(checkBox, file, view);
            });
            // The listener is attached before setChecked so the checkbox of a reused cell reports
            // to this file, not to the one it showed before.
            checkBox.setOnCheckedChangeListener((button, checked) -> {
                onCheckChanged(file, button, checked);
            });
            checkBox.setChecked(isSelected(file));
        }

    }

    @Override
    public FileRowHolder onCreateViewHolder(ViewGroup group, int viewType) {
        context = group.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.imageFileItem, null, false);
        return new FileRowHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseRow((FileRowHolder)holder);
    }

    /**
     * Calls the base Adapter's onViewRecycled after clearing the image, not this class's override,
     * so the call does not loop.
     */
    public void releaseRow(FileRowHolder holder) {
        ImageView thumbImage = holder.rootView.findViewById(IdIds.iconImage);
        thumbImage.setImageDrawable(null);
        super.onViewRecycled(holder);
    }
}
