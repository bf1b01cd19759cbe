/*
 * Ends a pdfToDoc request after the download. A success passes the download's string result to
 * finishWithResult, and a failure passes the error to finishWithError. Both use the progress
 * dialog and caller callback held by the outer FetchToFileCallback.
 */
package app.export;

import callback.ResultCallback;

class FetchToFileResultCallback implements ResultCallback {

    final FetchToFileCallback outer;

    FetchToFileResultCallback(FetchToFileCallback o) {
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
