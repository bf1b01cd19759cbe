/*
 * Shows a bottom sheet with a file title and ten numbered buttons, and reports the user's choice
 * to a listener. Each showMenu call stores the activity and listener, rebuilds the dialog from the
 * layout after cancelling any previous one, hides the requested buttons and shows the sheet. A
 * button press reports its number from 1 to 10; closing reports -1.
 */
package com.velritec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velritec.officer.R;

public class FileBottomMenu {
    private Dialog bottomDialog = null;
    private ViewGroup dialogView = null;
    private Activity theActivity = null;
    private EventListener listener = null;
    /**
     * Position i here is button number i+1, the number the listener receives and the one
     * hideidlist refers to.
     */
    private int[] btnlist = new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10};
    private View closebtn;
    private TextView filetitle;


    public interface EventListener {
        public void OnClick(final int position);
    }

    /**
     * Needs theActivity set beforehand, since the new Dialog and the inflater both use it.
     */
    private void initDialog() {
        if (bottomDialog != null) {
            try {
                bottomDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        bottomDialog = new Dialog(theActivity, com.priratra.ocr.R.style.BottomDialog);
        dialogView = (ViewGroup) LayoutInflater.from(theActivity).inflate(R.layout.file_bottom_menu, null, false);
        bottomDialog.setContentView(dialogView);   //将布局设置给Dialog
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = theActivity.getResources().getDisplayMetrics().widthPixels;   //使dialog宽度同屏幕
        dialogView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);  //将dialog设置在底部显示
        bottomDialog.setCanceledOnTouchOutside(true);   //点击dialog以外的区域，dialog消失
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);   //添加动画

        closebtn = dialogView.findViewById(com.priratra.ocr.R.id.closebtn);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        filetitle = dialogView.findViewById(R.id.filetitle);

        for( int i=0;i<btnlist.length;i++){
            final int index = i;
            // index is a final copy made for each iteration, so each button reports its own
            // number; for example, btn3 reports 3.
            dialogView.findViewById(btnlist[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                    // Reads the listener field at click time, which holds the listener of the
                    // latest showMenu.
                    listener.OnClick(index+1);
                }
            });
        }

        // Every close path ends here, including the close button, an outside touch and a button
        // press, so the listener also receives -1 on those. A sheet replaced by a later showMenu
        // reports to its own listener and leaves the new sheet open.
        final EventListener sheetListener = listener;
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                d.dismiss();
                sheetListener.OnClick(-1);
            }
        });

    }

    private void updateBtns(int[] hideidlist) {
        // Each button is made visible first and then hidden if its number appears in hideidlist,
        // so visibility from an earlier call never carries over. Example: {2, 5} hides btn2 and
        // btn5. Numbers outside 1 to 10 match nothing, and hideidlist must not be null.
        for( int i=0;i<btnlist.length;i++){
            View view = dialogView.findViewById(btnlist[i]);
            view.setVisibility(View.VISIBLE);
            for( int j=0;j< hideidlist.length;j++){
                if( hideidlist[j] == i+1 ){
                    view.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }


    public void showMenu(Activity activity, String filename,  int[] hideidlist, EventListener listener) {
        this.theActivity = activity;
        this.listener = listener;

        // initDialog reads the fields set above, and updateBtns and the title need the dialogView
        // it creates, so this order is required.
        initDialog();
        updateBtns(hideidlist);
        filetitle.setText(filename);
        bottomDialog.show();
    }

}
