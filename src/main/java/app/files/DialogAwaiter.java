/*
 * Suspends a Kotlin coroutine until the user answers a confirm dialog. showDialogAwait wraps the
 * caller's continuation in a SafeContinuation and shows a ConfirmDialogFragment through
 * DialogHelper.showSafely, with a DialogCallback bound to that continuation. It returns
 * COROUTINE_SUSPENDED, or a result if one was already delivered. The callback resumes the caller
 * with TRUE on confirm. On cancel it resumes with FALSE or with a CancellationException failure,
 * as cancelWithException selects.
 */
package app.files;

import androidx.fragment.app.FragmentManager;

import app.ui.ConfirmDialogFragment;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import callback.ActionListener;

import app.res.StringIds;
import app.res.StringRes;
import app.account.AppConfig;

public final class DialogAwaiter {
    public static final DialogAwaiter INSTANCE = new DialogAwaiter();

    private DialogAwaiter() {
    }

    /**
     * Mask bits mark omitted arguments: 4 is title, 8 is confirmText, 16 is cancelWithException
     * (default true) and 32 is cancelable (default false).
     */
    public static Object showDialogAwait$default(DialogAwaiter dialogAwaiter, FragmentManager fragmentManager, String message, String title, String confirmText, boolean cancelWithException, boolean cancelable, Continuation continuation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            title = StringRes.getString(StringIds.defaultDialogTitle);
        }
        if ((mask & 8) != 0) {
            confirmText = StringRes.getString(StringIds.defaultDialogButton);
        }
        if ((mask & 16) != 0) {
            cancelWithException = true;
        }
        if ((mask & 32) != 0) {
            cancelable = false;
        }
        return dialogAwaiter.showDialogAwait(fragmentManager, message, title, confirmText, cancelWithException, cancelable, continuation);
    }

    public final Object showDialogAwait(FragmentManager fragmentManager, String message, String title, String confirmText, boolean cancelWithException, boolean cancelable, Continuation continuation) {
        // intercepted makes the later resume go through the caller's dispatcher. SafeContinuation
        // accepts one resume; a second raises an error.
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        DialogHelper.showSafely(ConfirmDialogFragment.Companion.newInstance(title, message, AppConfig.appContext.getString(StringIds.cancel), confirmText, false, false).setListener(new DialogCallback(safeContinuation, cancelWithException)), fragmentManager);
        // Returns COROUTINE_SUSPENDED while no button has been pressed yet. If the callback
        // already resumed, it returns that value or throws that failure.
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public static final class DialogCallback implements ActionListener {
        final Continuation continuation;
        final boolean cancelWithException;

        DialogCallback(Continuation continuation, boolean cancelWithException) {
            this.continuation = continuation;
            this.cancelWithException = cancelWithException;
        }

        @Override
        public void onConfirm() {
            continuation.resumeWith(Boolean.TRUE);
        }

        @Override
        public void onCancel() {
            if (cancelWithException) {
                // Resuming with a failure makes the suspended caller throw CancellationException,
                // which coroutines treat as cancellation.
                continuation.resumeWith(ResultKt.createFailure(new CancellationException()));
            } else {
                // onCancel: Resume without exception
                continuation.resumeWith(Boolean.FALSE);
            }
        }
    }

}
