/*
 * Bridges an upload callback to a suspended coroutine, resuming it once for whichever outcome
 * arrives.
 */
package app.files;

import callback.FileCallback;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import java.util.concurrent.CancellationException;

/** Resumes with the delivered string, or cancels when it fails or is null. */
public final class UploadContinuation implements FileCallback {
    final Continuation continuation;

    UploadContinuation(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Object error) {
        continuation.resumeWith(ResultKt.createFailure(new CancellationException()));
    }

    @Override
    public void onSuccess(String result) {
        // A null success is handled like onFailure, so the coroutine sees a CancellationException
        // instead of a null string.
        if (result == null) {
            continuation.resumeWith(ResultKt.createFailure(new CancellationException()));
            return;
        }
        this.continuation.resumeWith(result);
    }
}
