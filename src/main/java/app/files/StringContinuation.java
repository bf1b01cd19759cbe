package app.files;

import app.callback.DownloadCallback;
import app.dialog.ToastUtils;

import O8.k_2;
import O8.l_2;

import S8.e_2;

import java.util.concurrent.CancellationException;

/** Resumes a download with the target path, or cancels it on failure. */
public final class StringContinuation implements DownloadCallback {
    final e_2 continuation;
    final String fileName;

    StringContinuation(e_2 continuation, String fileName) {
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
        e_2 continuation = this.continuation;
        continuation.d(k_2.a(l_2.a(new CancellationException())));
    }

    public void onDownloaded(String result) {
        e_2 continuation = this.continuation;
        continuation.d(k_2.a(this.fileName));
    }
}
