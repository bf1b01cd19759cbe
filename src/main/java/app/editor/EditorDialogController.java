/*
 * Builds and shows the editor's modal dialogs. One progress dialog is created in the constructor
 * and reused. The reload prompt is kept in a field, so a new one replaces any that is still
 * showing, while the save prompt is built fresh each time. Confirming the save prompt shows the
 * progress dialog and then starts a save. Confirming the reload prompt clears the page's unload
 * handler and exits with code 2. Cancelling the progress dialog exits with code 1. release()
 * closes the progress dialog and is what the bridge calls when a save ends or fails.
 */
package app.editor;

import app.dialog.AlertDialogFragment;
import app.dialog.TimedProgressDialogFragment;

import app.res.StringIds;

import com.priratra.globallibs.ui.UiUtils;

import java.util.HashMap;

import analytics.ErrorLogger;

import app.util.AppUtils;

import callback.ActionListener;

class EditorDialogController {
    private final EditorWebView editor;

    private final TimedProgressDialogFragment progressDialog;
    AlertDialogFragment dialog;

    public EditorDialogController(EditorWebView editorView) {
        this.editor = editorView;

        this.progressDialog = new TimedProgressDialogFragment();
        // 20000 ms is 20 seconds, given to the dialog as its force-close threshold; the title and
        // failure text are string resource ids resolved by the dialog.
        progressDialog.forceCloseThresholdMs = 20000;
        progressDialog.titleResId = StringIds.loading;
        progressDialog.failCode = StringIds.loadFailed;
    }

    void release() {
        // Only the progress dialog is closed here; a reload dialog held in the dialog field is
        // left as it is.
        progressDialog.dismissDialog();
    }

    void showReloadDialog(int type) {
        // The type is reported before anything else, so it is logged even if the activity cannot
        // show the dialog.
        ErrorLogger.report(type);

        // Loading is stopped on the UI thread before the prompt appears, so the page does not keep
        // changing behind it.
        AppUtils.runOnUi(editor.activity, editor::stopLoading);
        // Dismissing the previous reload dialog keeps at most one tracked in the field, since the
        // field is then overwritten.
        if (dialog != null)
            dialog.dismissDialog();
        dialog = new AlertDialogFragment(4);
        dialog.title = UiUtils.getStringRes(StringIds.dialogTitle);
        dialog.message = UiUtils.getStringRes(StringIds.reloadMessage);
        dialog.positiveText = UiUtils.getStringRes(StringIds.positive);
        dialog.negativeText = UiUtils.getStringRes(StringIds.reloadNegative);
        dialog.configureChain(UiUtils.getStringRes(StringIds.chainTitle), UiUtils.getStringRes(StringIds.positive), UiUtils.getStringRes(StringIds.chainNegative));
        dialog.listener = new ActionListener() {
            @Override
            public void onConfirm() {
                AppUtils.runOnUi(editor.activity, ()->{
                    // Drop the page's unload guard before leaving it.
                    editor.loadUrl("javascript:window.onbeforeunload=null;");
                    // The 100 ms delay gives the javascript: URL time to run before exit(2) leaves
                    // the page.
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

    void showProgressDialog() {
        progressDialog.show(editor.activity, new ActionListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                // Only cancel has an effect; cancelling while a save or load is in progress exits
                // the editor with code 1.
                editor.exit(1);
            }
        });
    }

    /**
     * params must hold the save target as a String under "saveurl". The local dialog shadows the
     * field, so this prompt never replaces or dismisses a reload dialog.
     */
    void showSaveDialog(HashMap params) {
        if (UiUtils.isActivityGone(editor.activity)) return;
        AlertDialogFragment dialog = new AlertDialogFragment(2);
        dialog.title =  UiUtils.getStringRes(StringIds.dialogTitle);
        dialog.message = UiUtils.getStringRes(StringIds.saveMessage);
        dialog.negativeText =  UiUtils.getStringRes(StringIds.saveNegative);
        dialog.positiveText =  UiUtils.getStringRes(StringIds.savePositive);
        dialog.configureChain(UiUtils.getStringRes(StringIds.chainTitle), UiUtils.getStringRes(StringIds.saveAlternate), UiUtils.getStringRes(StringIds.saveNegative));

        dialog.show(editor.activity);
        dialog.listener =  new ActionListener() {
            @Override
            public void onConfirm() {
                // Progress is shown before the save starts; it is closed later through release()
                // when the bridge sees the save finish or fail.
                showProgressDialog();
                editor.save((String) params.get("saveurl"), true);
            }

            @Override
            public void onCancel() {
                editor.onDialogCancel();
            }
        };
    }
}
