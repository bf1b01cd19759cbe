package app.files;

import app.callback.FileCallback;

import O8.k_2;
import O8.l_2;

import S8.e_2;

import java.util.concurrent.CancellationException;

/** Resumes with the delivered string, or cancels when it fails or is null. */
public final class ResultCallback implements FileCallback {
    final e_2 continuation;

    ResultCallback(e_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Object error) {
        e_2 continuation = this.continuation;
        continuation.d(k_2.a(l_2.a(new CancellationException())));
    }

    @Override
    public void onSuccess(String result) {
        if (result == null) {
            e_2 continuation = this.continuation;
            continuation.d(k_2.a(l_2.a(new CancellationException())));
            return;
        }
        this.continuation.d(k_2.a(result));
    }
}
