package com.priratra.globallibs.ui.activities;

import callback.ResultCallback;

import app.dialog.ToastUtils;

import app.res.StringIds;

class DeleteAccountCallback implements ResultCallback {
    final DeleteAccountActivity activity;

    DeleteAccountCallback(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        onDeleted((Boolean) result);
    }

    @Override
    public void onFailure(Object error) {
        ToastUtils.showError(error);
    }

    public void onDeleted(Boolean success) {
        if (DeleteAccountActivity.getPendingCallback() != null) {
            DeleteAccountActivity.getPendingCallback().onResult(null);
        }
        activity.showToast(StringIds.accountDeleted);
        activity.finish();
    }
}
