/*
 * Offers two ways to present a product offer: a ToolListFragment sheet built from a product list,
 * and an AlertDialog inflated from dialog_pro with cancel, confirm, terms and privacy controls.
 * showDialog and showSimpleDialog both end in showCustomDialog with no title. The
 * ChoiceDialogListener decides whether the terms and privacy links fall back to the pages
 * ServiceLauncher opens. getInstance creates one shared helper on first use.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import callback.BoolCallback;
import callback.ChoiceDialogListener;

import model.ProductInfo;

import app.account.AccountManager;

import com.priratra.globallibs.ui.UiUtils;

import app.res.LayoutIds;
import app.res.IdIds;

public class DialogHelper {

    private static DialogHelper instance;

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * On first launch the sheet is skipped and the callback gets null at once. Otherwise the
     * products and image are stored in static fields on ToolListFragment before it is created, and
     * the callback runs after initSdk once the sheet reports back.
     */
    public static void showProDialog(androidx.appcompat.app.AppCompatActivity activity, ProductInfo[] products, int imageResId, BoolCallback callback) {

        if(AccountManager.getInstance().isFirstLaunch()){
            callback.onResult(null);
            return;
        }

        ToolListFragment.sheetItems = products;
        ToolListFragment.imageResId = imageResId;
        ToolListFragment toolListFragment = new ToolListFragment();
        toolListFragment.showWithCallback(activity, () -> {
            AccountManager.getInstance().initSdk();
            callback.onResult(null);
        });
    }

    /**
     * Only confirm reaches onSuccess; cancel does nothing, and both link handlers return false so
     * the default ServiceLauncher pages open.
     */
    public void showSimpleDialog(Activity activity, BoolCallback onSuccess) {
        getInstance().showDialog(activity, new ChoiceDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                onSuccess.onResult(null);
            }

            @Override
            public boolean onPrivacyClick() {
                return false;
            }

            @Override
            public boolean onServiceClick() {
                return false;
            }
        });
    }

    public void showCustomDialog(Activity activity, int titleResId, ChoiceDialogListener choiceDialogListener) {
        // 创建 AlertDialog
        View dialogView = LayoutInflater.from(activity).inflate(LayoutIds.dialog_pro, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();

        // Zero or a negative id keeps the layout's title; showDialog passes 0.
        if (titleResId > 0) {
            TextView tv_title = dialogView.findViewById(IdIds.tv_dialog_title);
            tv_title.setText(titleResId);
        }

        View iv_cancel = dialogView.findViewById(IdIds.iv_cancel);
        // 设置取消按钮的点击事件
        iv_cancel.setOnClickListener(v -> {
            // Both the cancel icon and the confirm view dismiss the dialog before calling the
            // listener.
            UiUtils.dismissSafely(dialog);
            choiceDialogListener.onCancel();
        });

        View tv_pro = dialogView.findViewById(IdIds.tv_pro);

        tv_pro.setOnClickListener(v -> {
            UiUtils.dismissSafely(dialog);
            choiceDialogListener.onConfirm();
        });

        View tv_service = dialogView.findViewById(IdIds.tv_service);
        tv_service.setOnClickListener(v -> {
            // Returning true lets the listener handle the terms link itself; false falls back to
            // the built-in terms page. The dialog stays open either way, and the privacy link
            // below works the same way.
            if (!choiceDialogListener.onServiceClick()) {
                ServiceLauncher.getInstance().showServiceTerms(activity);
            }
        });
        View tv_privacy = dialogView.findViewById(IdIds.tv_privacy);
        tv_privacy.setOnClickListener(v -> {
            if (!choiceDialogListener.onPrivacyClick()) {
                ServiceLauncher.getInstance().showPrivacyPolicy(activity);
            }
        });
        // 显示对话框
        dialog.show();
    }


    public void showDialog(Activity activity, ChoiceDialogListener choiceDialogListener) {
        showCustomDialog(activity, 0, choiceDialogListener);
    }
}
