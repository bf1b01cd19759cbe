/*
 * Shows a non-cancelable dialog with an optional title and a prefilled text field, then reports
 * either the entered text or a cancel to an InputCallback.
 */
package app.dialog;

import callback.InputCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.priratra.globallibs.ui.UiUtils;

import app.res.LayoutIds;
import app.res.IdIds;
import app.res.StyleIds;

public class InputDialogHelper {
    private static InputDialogHelper instance;

    public static InputDialogHelper getInstance() {
        if (instance == null) {
            instance = new InputDialogHelper();
        }
        return instance;
    }

    public void showInputDialog(Activity activity, int titleId, String defaultValue, InputCallback callback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleIds.InputDialog);

        // 使用自定义布局
        builder.setView(LayoutIds.dialog_input);

        AlertDialog dialog = builder.create();
        // The dialog is shown before its views are looked up, because an AlertDialog built from a
        // layout id installs that content only when it is created and shown.
        dialog.show();
        dialog.setCancelable(false); // 点击外部不关闭

        TextView tv_title = dialog.findViewById(IdIds.tv_title);

        // Zero or a negative id keeps the layout's own title.
        if (titleId > 0) {
            tv_title.setText(titleId);
        }

        TextView tv_ok = dialog.findViewById(IdIds.tv_ok);
        TextView tv_cancel = dialog.findViewById(IdIds.tv_cancel);
        EditText editText = dialog.findViewById(IdIds.et_input);

        // 确保EditText能获取焦点并显示键盘
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        // 设置默认值
        editText.setText(defaultValue);

        // 显示键盘
        UiUtils.focusAndShowKeyboard(editText);

        // 确定按钮点击事件
        tv_ok.setOnClickListener(view2 -> {
            // The text is read after dismissSafely and still comes from the field, so the callback
            // gets exactly what was typed, possibly an empty string.
            UiUtils.dismissSafely(dialog);
            String inputText = editText.getText().toString();
            callback.onInput(inputText);
        });

        // 取消按钮点击事件
        tv_cancel.setOnClickListener(view2 -> {
            UiUtils.dismissSafely(dialog);
            callback.onCancel();
        });
    }
}
