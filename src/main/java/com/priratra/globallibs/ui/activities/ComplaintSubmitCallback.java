package com.priratra.globallibs.ui.activities;

import callback.ResultCallback;

import app.dialog.ToastUtils;

import app.res.StringIds;

class ComplaintSubmitCallback implements ResultCallback {
    final ComplaintActivity activity;

    ComplaintSubmitCallback(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        onSubmitted((Boolean) result);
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
