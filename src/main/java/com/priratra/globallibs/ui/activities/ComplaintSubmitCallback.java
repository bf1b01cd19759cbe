package com.priratra.globallibs.ui.activities;

import callback.ResultCallback;

import app.dialog.ToastUtils;

import app.res.StringIds;

class ComplaintSubmitCallback implements ResultCallback {
    final ComplaintActivity activity;

    ComplaintSubmitCallback(ComplaintActivity activity) {
        this.activity = activity;
    }

    // The server's answer arrives on a network thread; the screen is updated on its own thread.
    @Override
    public void onSuccess(Object result) {
        activity.runOnUiThread(() -> onSubmitted((Boolean) result));
    }

    @Override
    public void onFailure(Object error) {
        ToastUtils.showError(error);
    }

    public void onSubmitted(Boolean success) {
        activity.showToast(StringIds.complaintSubmitted);
        activity.finish();
    }
}
