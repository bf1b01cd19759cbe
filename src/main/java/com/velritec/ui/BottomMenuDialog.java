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

import res.Layouts;
import res.Styles;
import res.ViewIds;

/**
 * Bottom menu with up to 12 items. Positions are 1-based indices into clickIds. Every show
 * rebuilds the dialog, and -1 means dismissed.
 */
public class BottomMenuDialog {
    private Dialog dialog = null;
    private Activity activity;
    private View cancelBtn;
    private ViewGroup contentView = null;
    private TextView mTitle;
    private ItemSelectListener callback;
    private int[] clickIds = {ViewIds.menu_item_1, ViewIds.menu_item_2, ViewIds.menu_item_3, ViewIds.menu_item_4, ViewIds.menu_item_5, ViewIds.menu_item_6, ViewIds.menu_item_7, ViewIds.menu_item_8, ViewIds.menu_item_9, ViewIds.menu_item_10, ViewIds.menu_item_11, ViewIds.menu_item_12};
    private boolean isVip;

    private void createDialog() {
        // The previous dialog is cancelled before it is replaced, so only one stays on screen.
        // Errors from cancelling are printed and ignored.
        if (dialog != null) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = new Dialog(activity, Styles.bottom_dialog);
        contentView = (ViewGroup) LayoutInflater.from(activity)
                .inflate(Layouts.dialog_bottom_menu, null, false);
        dialog.setContentView(contentView);

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Forces the sheet to the full screen width.
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);

        Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(Styles.bottom_dialog_animation);

        cancelBtn = contentView.findViewById(ViewIds.menu_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mTitle = (TextView) contentView.findViewById(ViewIds.menu_title);

        int i;
        for (i = 0; i < clickIds.length; i++) {
            final int index = i;
            contentView.findViewById(clickIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing also runs the dismiss listener afterwards, so the listener gets
                    // this position and then -1.
                    dialog.dismiss();
                    callback.onItemSelected(index + 1);
                }
            });
        }

        // Fires on every close, including cancel, outside touch and back, and reports -1.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
                callback.onItemSelected(-1);
            }
        });
    }

    public void show(Activity activity, String title, int[] hiddenItems, boolean isVip, ItemSelectListener listener) {
        this.activity = activity;
        this.callback = listener;
        this.isVip = isVip;
        createDialog();

        for (int i = 0; i < clickIds.length; i++) {
            View ItemView = contentView.findViewById(clickIds[i]);
            ItemView.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) ItemView.findViewWithTag("vip_sign");
            if (imageView != null) {
                // INVISIBLE keeps the badge's space, so VIP and non-VIP rows line up.
                imageView.setVisibility(isVip ? View.INVISIBLE : View.VISIBLE);
            }
            int position = i + 1;
            // Values outside 1 to 12 match no item, and duplicates have no extra effect.
            for (int hiddenItem : hiddenItems) {
                if (hiddenItem == position) {
                    ItemView.setVisibility(View.GONE);
                    break;
                }
            }
        }

        mTitle.setText(title);
        dialog.show();
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

}
