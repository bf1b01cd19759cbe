/*
 * Receives editor events and turns them into calls on the hosting GaldeRioActivity. Close and
 * restore-quit end the activity, and save requests go through requestSave. Menu keys start a
 * share, a PDF share, an image share or a print. Each menu action first logs an analytics event.
 * It then waits for the activity's checkVipThen callback before it works on the file at the
 * activity's save path.
 */
package com.velritec.galderio;

import callback.BoolCallback;

import document.DocumentTools;

import app.analytics.Analytics;

import org.json.JSONObject;

import app.util.AppUtils;

import app.account.EventReporter;

import editing.EditorListener;

/**
 * Routes editor events back to GaldeRioActivity. Share, export and print all pass through
 * checkVipThen first.
 */
class EditorCallback implements EditorListener {

    final GaldeRioActivity editor;

    EditorCallback(GaldeRioActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onEditorReady() {

    }

    @Override
    public void onClose() {
        // Passing false makes finishEditor report whether the editor view says the document is
        // saved.
        editor.finishEditor(false);
    }

    @Override
    public void onQuitRestore() {
        editor.quitRestore();
    }

    @Override
    public void onSaveDocument(String callKey, boolean showLoading, BoolCallback callback) {
        // The showLoading flag is not used; the activity's sendSave settles the callback with the
        // call key.
        GaldeRioActivity.requestSave(editor, callKey, callback);
    }

    @Override
    public void onEditorMenu(String key, Object v) {
        AppUtils.log("onEditorMenu = " + key);
        // A key other than these four is only logged.
        if (key.equals("share")) {
            Analytics.onEvent("编辑器_分享");
            editor.checkVipThen(((t) -> {
                shareDocument((String) t);
            }));
        } else if (key.equals("shareaspdf")) {
            Analytics.onEvent("编辑器_分享为PDF");
            editor.checkVipThen(((t) -> {
                sharePdf((String) t);
            }));
        } else if (key.equals("shareasimg")) {
            Analytics.onEvent("编辑器_分享为图片");
            editor.checkVipThen(((t) -> {
                shareAsImage((String) t);
            }));
        } else if (key.equals("print")) {
            Analytics.onEvent("编辑器_打印");
            editor.checkVipThen(((t) -> {
                printDocument((String) t);
            }));
        }
    }

    private void shareDocument(String callKey) {
        DocumentTools.getInstance().share(editor, GaldeRioActivity.getSavePath(editor), 1);
    }

    private void printDocument(String callKey) {
        DocumentTools.getInstance().printFile(editor, GaldeRioActivity.getSavePath(editor));
        EventReporter.getInstance().reportEvent107(1);
    }

    private void shareAsImage(String callKey) {
        // The image share needs data from the web editor, so the export runs only after
        // requestExport hands back a JSON object. The event report below is sent right away, not
        // after the export.
        editor.editorView.requestExport(((d) -> {
            exportWithData((JSONObject) d);
        }));
        EventReporter.getInstance().reportEvent111(1);
    }

    private void exportWithData(JSONObject data) {
        DocumentTools.getInstance().exportData(editor, GaldeRioActivity.getSavePath(editor), data);
    }

    private void sharePdf(String callKey) {
        DocumentTools.getInstance().sharePdf(editor, GaldeRioActivity.getSavePath(editor));
    }
}
