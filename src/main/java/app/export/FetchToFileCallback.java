/*
 * Handles the reply of a pdfToDoc request by reading the converted file's URL from its result
 * field and downloading it to filePath. FetchToFileResultCallback then finishes the request using
 * this object's fields. A null reply or a failed call ends the request through finishWithError.
 */
package app.export;

import callback.BoolCallback;
import callback.ResultCallback;

import app.util.HttpUtils;

import app.dialog.TimedProgressDialogFragment;

import java.io.File;

import org.json.JSONObject;

class FetchToFileCallback implements ResultCallback {

    /**
     * These fields are package-private so the download callback can finish with the same dialog
     * and caller callback.
     */
    final TimedProgressDialogFragment progressDialog;
    final BoolCallback callback;
    final String filePath;

    FetchToFileCallback(TimedProgressDialogFragment dialog,
                        BoolCallback cb,
                        String path) {
        progressDialog = dialog;
        callback = cb;
        filePath = path;
    }

    public void handleResult(JSONObject res) {
        if (res == null) {
            DocumentExporter.finishWithError(progressDialog, callback, null);
            return;
        }

        String fileUrl = res.optString("result");
        HttpUtils.downloadToFile(fileUrl, new File(filePath),
                new FetchToFileResultCallback(this));

    }

    @Override
    public void onSuccess(Object o) {
        handleResult((JSONObject) o);
    }

    @Override
    public void onFailure(Object o) {
        DocumentExporter.finishWithError(progressDialog, callback, o);
    }
}
