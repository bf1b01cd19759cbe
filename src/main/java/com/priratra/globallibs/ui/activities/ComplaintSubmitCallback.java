package com.priratra.globallibs.ui.activities;

import callbacks.ResultCallback;

import app.dialog.ToastUtils;

import strings.AppStrings;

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
        activity.showToast(AppStrings.complaintSubmitted);
        activity.finish();
    }
}
