/*
 * A RecyclerView adapter shows a list of file attachments. Its first item is a placeholder "add"
 * cell, created in the constructor; tapping that cell reports its position to the
 * ItemClickListener. The caller appends picked files with addItem. Each file cell has a delete
 * icon that calls removeItem. getFiles hands back the URIs of the real files, leaving out the
 * placeholder.
 */
package com.priratra.globallibs.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priratra.globallibs.R;
import app.media.FileInfo;
import com.priratra.globallibs.file.ImageUtil;
import com.priratra.globallibs.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AttachItemAdapter extends RecyclerView.Adapter<AttachItemAdapter.ViewHolder> {
    /**
     * Marker stored in mimeType to tag the placeholder entry; onBindViewHolder and getFiles
     * compare against it, so any FileInfo carrying this value is drawn and treated as the add
     * cell.
     */
    final String  ADD_ICON = "add_icon";
    private Context mContext;
    private List<FileInfo> mDataList;
    private ItemClickListener mClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder  {
        public ImageView mImageIcon;
        public ImageView mImageDel;
        public TextView  mFilename;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(R.id.img_icon);
            mImageDel = itemView.findViewById(R.id.img_del);
            mFilename = itemView.findViewById(R.id.file_name_tv) ;
        }
    }

    public interface ItemClickListener {
        void onAddClick(int position);
    }

    /**
     * Seeds the list with the add entry at index 0, so a new adapter reports one item and files
     * added later follow it.
     */
    public AttachItemAdapter(Context context, ItemClickListener listener) {
        mContext = context;
        mClickListener = listener;
        mDataList = new ArrayList<>();
        var fileinfo = new FileInfo();
        fileinfo.uri = UiUtils.getResourceUri(R.drawable.btn_add_attach) ;
        fileinfo.mimeType = ADD_ICON;
        mDataList.add(fileinfo);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_attach_insert, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        var finfo = mDataList.get(position);
        // The placeholder shows only its icon, scaled to fit, with the delete icon and file name
        // hidden but still taking up space.
        if(ADD_ICON.equals(finfo.mimeType)) {
            holder.mImageIcon.setImageURI(finfo.uri);
            holder.mImageDel.setVisibility(View.INVISIBLE);
            holder.mFilename.setVisibility(View.INVISIBLE);
            holder.mImageIcon.setOnClickListener(v -> mClickListener.onAddClick(position));
            holder.mImageIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        } else {
            // A recycled holder may have been the "add" entry: show its delete and name views again
            // and drop the add click.
            holder.mImageDel.setVisibility(View.VISIBLE);
            holder.mFilename.setVisibility(View.VISIBLE);
            holder.mImageIcon.setOnClickListener(null);
            // Image files show their own picture as a preview with the name hidden; other files
            // get a generic icon with the file name shown under it.
            if(ImageUtil.isImage(finfo.mimeType)) {
                holder.mImageIcon.setImageURI(finfo.uri);
                holder.mFilename.setVisibility(View.INVISIBLE);
            } else {
                holder.mFilename.setText(finfo.fileName);
                holder.mImageIcon.setImageResource(R.drawable.file_icon_unknown);
            }
            holder.mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            // the bound position goes stale after earlier items are removed
            holder.mImageDel.setOnClickListener(v -> {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    removeItem(current);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    // 添加新条目到列表末尾
    public void addItem(FileInfo data) {
        mDataList.add(data);
        notifyItemInserted(mDataList.size() - 1);
    }
    // 根据位置移除条目
    public void removeItem(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);

    }

    /**
     * Returns URIs in list order without the placeholder; with only the add entry present the
     * array is empty.
     */
    public Uri[] getFiles() {
        List<Uri> fs = new ArrayList<>();
        for(int i = 0 ; i < mDataList.size(); i++) {
            var  finfo = mDataList.get(i);
            if(!ADD_ICON.equals(finfo.mimeType)){
                fs.add(finfo.uri);
            }
        }
        return fs.toArray(new Uri[fs.size()]);
    }



}
