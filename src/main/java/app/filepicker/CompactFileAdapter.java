/*
 * Binds each visible file to a compact row showing its name, short size, date and a compact type
 * icon. Any tap on the name or info area, or on the checkbox area when shown, toggles the row's
 * checkbox and reports the file to the listener. The checkbox's change listener then adds the file
 * to or removes it from the selection. The checkbox area appears only when columns is above 1.
 */
package app.filepicker;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.files.FileFormatter;

import app.media.FileInfo;

import app.res.LayoutIds;
import app.res.IdIds;

import app.filetype.MediaTypes;

public class CompactFileAdapter extends BaseFileAdapter {
    public CompactFileAdapter() {
    }

    private void onCheckChanged(FileInfo file, CompoundButton button, boolean checked) {
        if (checked) {
            select(file);
        } else {
            deselect(file);
        }

    }

    /**
     * reportChange sends a one-item list holding the file, whatever state the toggle left.
     */
    private void onCheckClick(CheckBox checkBox, FileInfo file, View view) {
        checkBox.toggle();
        reportChange(file);
    }

    private void onNameClick(CheckBox checkBox, FileInfo file, View view) {
        checkBox.toggle();
        reportChange(file);
    }

    private void onRowClick(CheckBox checkBox, FileInfo file, View view) {
        checkBox.toggle();
        reportChange(file);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((FileRowHolder)holder, position);
    }

    public void bindRow(FileRowHolder holder, int position) {
        FileInfo file = (FileInfo)super.visibleItems.get(position);
        TextView nameText = holder.rootView.findViewById(IdIds.nameText);
        LinearLayout infoLayout = holder.rootView.findViewById(IdIds.infoLayout);
        TextView dateText = holder.rootView.findViewById(IdIds.dateText);
        TextView sizeText = holder.rootView.findViewById(IdIds.sizeText);
        CheckBox checkBox = holder.rootView.findViewById(IdIds.checkBox);
        LinearLayout checkLayout = holder.rootView.findViewById(IdIds.checkLayout);
        ImageView iconImage = holder.rootView.findViewById(IdIds.iconImage);
        nameText.setText(file.getFullName());
        // Sizes and times of zero or below show empty text; addedTime is scaled by 1000 (seconds
        // to milliseconds) before formatting, so 1,700 becomes 1,700,000.
        if (file.fileSize > 0L) {
            // context is assigned in onCreateViewHolder, which runs before any holder it creates
            // is bound.
            sizeText.setText(Formatter.formatShortFileSize(context, file.fileSize));
        } else {
            sizeText.setText("");
        }

        if (file.addedTime > 0L) {
            dateText.setText(FileFormatter.formatDate(file.addedTime * 1000L));
        } else {
            dateText.setText("");
        }

        nameText.setOnClickListener((view) -> {
            onNameClick(checkBox, file, view);
        });
        infoLayout.setOnClickListener((view) -> {
            onRowClick(checkBox, file, view);
        });
        iconImage.setImageResource(MediaTypes.compactIcon(file.fileExt));
        if (columns <= 1) {
            checkLayout.setVisibility(View.GONE);
        } else {
            checkLayout.setOnClickListener((view) -> {
                onCheckClick(checkBox, file, view);
            });
            // The new listener is set before setChecked so that a recycled checkbox reports to
            // this row's file. Setting the stored state then only repeats a select or deselect
            // that changes nothing.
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
        View view = inflater.inflate(LayoutIds.compactFileItem, null, false);
        return new FileRowHolder(view);
    }

}
