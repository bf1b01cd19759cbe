package app.editor;

import app.dialog.ProgressDialogFragment;
import app.dialog.ProgressDialogFragment2;

import res.AppStrings;

import com.priratra.globallibs.ui.UiUtils;

import java.util.HashMap;

import analytics.ErrorLogger;

import core.AppUtils;

import callback.ActionListener;

class EditorDialogController {
    private final EditorWebView editor;

    private final ProgressDialogFragment2 requestParams;
    ProgressDialogFragment dialog;

    public EditorDialogController(EditorWebView editorView) {
        this.editor = editorView;

        this.requestParams = new ProgressDialogFragment2();
        requestParams.forceCloseThresholdMs = 20000;
        requestParams.titleResId = AppStrings.loading;
        requestParams.failCode = AppStrings.loadFailed;
    }

    void release() {
        requestParams.showFailure();
    }

    void showProgress(int type) {
        ErrorLogger.report(type);

        AppUtils.runOnUi(editor.activity, (Runnable)(editor::stopLoading));
        if (dialog != null)
            dialog.close();
        dialog = new ProgressDialogFragment(4);
        dialog.title = UiUtils.getStringRes(AppStrings.dialogTitle);
        dialog.message = UiUtils.getStringRes(AppStrings.reloadMessage);;
        dialog.positiveText = UiUtils.getStringRes(AppStrings.positive);
        dialog.negativeText = UiUtils.getStringRes(AppStrings.reloadNegative);
        dialog.configureChain(UiUtils.getStringRes(AppStrings.chainTitle), UiUtils.getStringRes(AppStrings.positive), UiUtils.getStringRes(AppStrings.chainNegative));
        dialog.listener = new ActionListener() {
            @Override
            public void onConfirm() {
                AppUtils.runOnUi(editor.activity, ()->{
                    // Drop the page's unload guard before leaving it.
                    editor.loadUrl("javascript:window.onbeforeunload=null;");
                    editor.postDelayed(() -> editor.exit(2), 100);
                });
            }

            @Override
            public void onCancel() {
                editor.onDialogCancel();
            }
        };
        dialog.show(editor.activity);
    }

    void showConfirmDialog() {
        requestParams.showLoading(editor.activity, new ActionListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                editor.exit(1);
            }
        });
    }

    void showSaveDialog(HashMap params) {
        if (UiUtils.isActivityGone(editor.activity)) return;
        ProgressDialogFragment dialog = new ProgressDialogFragment(2);
        dialog.title =  UiUtils.getStringRes(AppStrings.dialogTitle);
        dialog.message = UiUtils.getStringRes(AppStrings.saveMessage);
        dialog.negativeText =  UiUtils.getStringRes(AppStrings.saveNegative);
        dialog.positiveText =  UiUtils.getStringRes(AppStrings.savePositive);
        dialog.configureChain(UiUtils.getStringRes(AppStrings.chainTitle), UiUtils.getStringRes(AppStrings.saveAlternate), UiUtils.getStringRes(AppStrings.saveNegative));

        dialog.show(editor.activity);
        dialog.listener =  new ActionListener() {
            @Override
            public void onConfirm() {
                showConfirmDialog();
                editor.save((String) params.get(("saveurl")), true);
            }

            @Override
            public void onCancel() {
                editor.onDialogCancel();
            }
        };
    }
}
