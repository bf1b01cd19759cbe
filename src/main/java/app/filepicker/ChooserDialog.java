/*
 * Shows at most one chooser dialog at a time through the static instance. open creates and shows
 * it only when none exists, and onDismiss, onCancel and dismissExisting clear the field so a later
 * open works. The two chooser buttons log an analytics event and pass 0 or 1 to the InputCallback
 * but leave the dialog open, so the caller closes it with dismissExisting. The cancel button
 * closes it and reports onCancel.
 */
package app.filepicker;

import callback.InputCallback;

import app.files.DialogHelper;

import app.dialog.BannerFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.Analytics;

import app.util.AppUtils;
import app.res.LayoutIds;
import app.res.IdIds;

import app.base.BaseDialog;

// 文件选择器弹框：包含"打开-文件列表"、"打开-系统选取"两个入口、一个可隐藏的附加按钮和取消按钮，
// 点击后回调通知所选项。
public class ChooserDialog extends BaseDialog {
    /**
     * The one shown dialog, or null; it is static so that open and dismissExisting can find it
     * across calls.
     */
    static ChooserDialog instance;
    private boolean limited = false;
    private View rootView;
    public InputCallback listener;

    public ChooserDialog() {
    }

    public static void dismissExisting() {
        ChooserDialog dialog = instance;
        if (dialog == null) {
            return;
        }

        DialogHelper.dismissSafely(dialog);
        ChooserDialog.instance = null;
    }

    private void onBannerClick(View view) {
        BannerFragment fragment = new BannerFragment();
        fragment.showIn(requireActivity());
    }

    /**
     * dismissExisting runs first, so instance is already null when the listener hears onCancel and
     * may open a new chooser.
     */
    private void onCancelClick(View view) {
        dismissExisting();
        listener.onCancel();
    }

    private void onFileListClick(View view) {
        Analytics.logEvent("\u6253\u5f00-\u6587\u4ef6\u5217\u8868");
        listener.onSelected(0);
    }

    private void onSystemPickClick(View view) {
        Analytics.logEvent("\u6253\u5f00-\u7cfb\u7edf\u9009\u53d6");
        listener.onSelected(1);
    }

    /**
     * A call made while a dialog is showing is ignored and its callback is dropped. limited is
     * stored before showing so bindButtons, run when the view is created, can read it.
     */
    public static void open(AppCompatActivity activity, boolean limited, InputCallback callback) {
        if (instance != null) {
            return;
        }

        instance = new ChooserDialog();
        ChooserDialog.instance.listener = callback;
        ChooserDialog.instance.limited = limited;
        instance.showOn(activity);
    }

    /**
     * The banner button opens a BannerFragment in the host activity; it is hidden when the app is
     * restricted or the dialog was opened as limited.
     */
    void bindButtons() {
        rootView.findViewById(IdIds.fileListButton).setOnClickListener((view) -> {
            onFileListClick(view);
        });
        rootView.findViewById(IdIds.systemPickButton).setOnClickListener((view) -> {
            onSystemPickClick(view);
        });
        rootView.findViewById(IdIds.bannerButton).setOnClickListener((view) -> {
            onBannerClick(view);
        });
        rootView.findViewById(IdIds.cancelButton).setOnClickListener((view) -> {
            onCancelClick(view);
        });
        if (AppUtils.isRestricted() || limited) {
            rootView.findViewById(IdIds.bannerButton).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        instance = null;
        // Back or a tap outside ends the choice as the cancel button does.
        listener.onCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(LayoutIds.chooserDialog, group, false);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        instance = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindButtons();
        // A dialog the system recreated (e.g. on rotation) has lost the listener open set: it closes.
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }
}
