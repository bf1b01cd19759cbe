/*
 * Receives the server's answer to an account cancellation, tells the caller waiting in
 * DeleteAccountActivity and closes that screen; a failure only shows an error toast and leaves the
 * screen open.
 */
package com.priratra.globallibs.ui.activities;

import callback.ResultCallback;

import app.dialog.ToastUtils;

import app.res.StringIds;

class DeleteAccountCallback implements ResultCallback {
    final DeleteAccountActivity activity;

    DeleteAccountCallback(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    // The server's answer arrives on a network thread; the screen is updated on its own thread.
    @Override
    public void onSuccess(Object result) {
        activity.runOnUiThread(() -> onDeleted((Boolean) result));
    }

    @Override
    public void onFailure(Object error) {
        ToastUtils.showError(error);
    }

    public void onDeleted(Boolean success) {
        // The pending callback is read here, before finish, while onDestroy has not yet cleared
        // it.
        if (DeleteAccountActivity.getPendingCallback() != null) {
            DeleteAccountActivity.getPendingCallback().onResult(null);
        }
        activity.showToast(StringIds.accountDeleted);
        activity.finish();
    }
}
