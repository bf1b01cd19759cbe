/*
 * Shows a full-width bottom sheet with up to twelve menu items and reports the user's choice
 * through ItemSelectListener. show stores the activity, listener and VIP flag, then calls
 * createDialog, which builds a fresh Dialog on each call and wires the item, cancel and dismiss
 * listeners. show then sets up each item's visibility and VIP badge and displays the dialog. A
 * tapped item reports its 1-based position, and any other close reports -1.
 */
package com.velritec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.IdIds;

public class BottomMenuDialog {
    private Dialog dialog = null;
    private Activity activity;
    private View cancelBtn;
    private ViewGroup contentView = null;
    private TextView mTitle;
    private ItemSelectListener callback;
    /**
     * Item ids in menu order: index i reports position i + 1, so the third id reports 3, and
     * hiddenItems in show uses these same 1-based positions.
     */
    private int[] clickIds = {IdIds.menu_item_1, IdIds.menu_item_2, IdIds.menu_item_3, IdIds.menu_item_4, IdIds.menu_item_5, IdIds.menu_item_6, IdIds.menu_item_7, IdIds.menu_item_8, IdIds.menu_item_9, IdIds.menu_item_10, IdIds.menu_item_11, IdIds.menu_item_12};
    private boolean isVip;

    private void createDialog() {
        // Cancelling the earlier dialog fires its dismiss listener, so its listener receives -1
        // before the new dialog is built.
        if (dialog != null) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = new Dialog(activity, StyleIds.bottom_dialog);
        contentView = (ViewGroup) LayoutInflater.from(activity)
                .inflate(LayoutIds.dialog_bottom_menu, null, false);
        dialog.setContentView(contentView);

        // This step must follow setContentView, because the view was inflated without a parent and
        // its layout params are read only after it is attached.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);

        Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(StyleIds.bottom_dialog_animation);

        cancelBtn = contentView.findViewById(IdIds.menu_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mTitle = contentView.findViewById(IdIds.menu_title);

        int i;
        // Each click listener captures its own final copy of the index, since the loop counter
        // keeps changing.
        for (i = 0; i < clickIds.length; i++) {
            final int index = i;
            contentView.findViewById(clickIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss listener is dropped first, so the listener gets this position
                    // alone and no -1 after it.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                    callback.onItemSelected(index + 1);
                }
            });
        }

        // Fires on every other close, including cancel, outside touch and back, and reports -1
        // to the listener of this dialog, also when a later show replaced it.
        final ItemSelectListener dialogCallback = callback;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                dialogCallback.onItemSelected(-1);
            }
        });
    }

    public void show(Activity activity, String title, int[] hiddenItems, boolean isVip, ItemSelectListener listener) {
        this.activity = activity;
        this.callback = listener;
        this.isVip = isVip;
        createDialog();

        // Each item is made visible, its badge tagged vip_sign is hidden for VIP users (INVISIBLE
        // keeps its space), and the item is removed with GONE if its position is listed; for
        // example, hiddenItems {2, 5} drops the second and fifth items.
        for (int i = 0; i < clickIds.length; i++) {
            View itemView = contentView.findViewById(clickIds[i]);
            itemView.setVisibility(View.VISIBLE);
            ImageView imageView = itemView.findViewWithTag("vip_sign");
            if (imageView != null) {
                imageView.setVisibility(isVip ? View.INVISIBLE : View.VISIBLE);
            }
            int position = i + 1;
            for (int hiddenItem : hiddenItems) {
                if (hiddenItem == position) {
                    itemView.setVisibility(View.GONE);
                    break;
                }
            }
        }

        // The title is set after createDialog because mTitle points into the newly inflated
        // content.
        mTitle.setText(title);
        dialog.show();
    }

    /**
     * Receives 1 to 12 for a tapped item, or -1 when the dialog closes any other way.
     */
    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

}
