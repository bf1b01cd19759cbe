/*
 * Bridges a download callback to a suspended coroutine. A delivered result resumes the
 * continuation with the path given at construction, not with the delivered string. A failure shows
 * an error toast and then resumes the coroutine with a CancellationException failure.
 */
package app.files;

import callback.DownloadCallback;
import app.dialog.ToastUtils;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import java.util.concurrent.CancellationException;

/** Resumes a download with the target path, or cancels it on failure. */
public final class DownloadContinuation implements DownloadCallback {
    final Continuation continuation;
    final String path;

    DownloadContinuation(Continuation continuation, String path) {
        this.continuation = continuation;
        this.path = path;
    }

    @Override
    public void deliverResult(Object result) {
        onDownloaded((String) result);
    }

    @Override
    public void onFailure(Object error) {
        ToastUtils.showErrorWithDefault(error);
        continuation.resumeWith(ResultKt.createFailure(new CancellationException()));
    }

    public void onDownloaded(String result) {
        continuation.resumeWith(this.path);
    }
}
