/*
 * Finishes a docToPdf request once the download returns. A success passes the download's string to
 * the caller through finishWithResult, and a failure passes the error through finishWithError.
 * Both dismiss the outer callback's progress dialog.
 */
package app.export;

import callback.ResultCallback;

class SendToFileResultCallback implements ResultCallback {

    final SendToFileCallback outer;

    SendToFileResultCallback(SendToFileCallback o) {
        outer = o;
    }

    public void handleResult(String result) {
        DocumentExporter.finishWithResult(outer.progressDialog, outer.callback, result);
    }

    @Override
    public void onSuccess(Object o) {
        handleResult((String) o);
    }

    @Override
    public void onFailure(Object o) {
        DocumentExporter.finishWithError(outer.progressDialog, outer.callback, o);
    }
}
