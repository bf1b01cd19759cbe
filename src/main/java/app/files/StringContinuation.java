package app.files;

import callback.DownloadCallback;
import app.dialog.ToastUtils;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import java.util.concurrent.CancellationException;

/** Resumes a download with the target path, or cancels it on failure. */
public final class StringContinuation implements DownloadCallback {
    final Continuation continuation;
    final String fileName;

    StringContinuation(Continuation continuation, String fileName) {
        this.continuation = continuation;
        this.fileName = fileName;
    }

    @Override
    public void deliverResult(Object result) {
        onDownloaded((String) result);
    }

    @Override
    public void onFailure(Object error) {
        ToastUtils.showErrorWithDefault(error);
        Continuation continuation = this.continuation;
        continuation.resumeWith(ResultKt.createFailure(new CancellationException()));
    }

    public void onDownloaded(String result) {
        Continuation continuation = this.continuation;
        continuation.resumeWith(this.fileName);
    }
}
