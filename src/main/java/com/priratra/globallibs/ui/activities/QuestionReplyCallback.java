/*
 * Shows the reply text for a tapped frequent question in a dialog titled with that question, after
 * dismissing the loading dialog.
 */
package com.priratra.globallibs.ui.activities;

import callback.ResultCallback;

import app.dialog.InfoDialogFragment;
import app.dialog.LoadingDialogFragment;

class QuestionReplyCallback implements ResultCallback {
    final CustomerServiceActivity activity;
    final String question;

    QuestionReplyCallback(CustomerServiceActivity activity, String question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onSuccess(Object result) {
        onReplyReceived((String) result);
    }

    @Override
    public void onFailure(Object error) {
        // A failure only dismisses the loading dialog; no message is shown and the user can tap
        // the question again.
        LoadingDialogFragment.dismissLoading();
    }

    public void onReplyReceived(String result) {
        LoadingDialogFragment.dismissLoading();
        InfoDialogFragment.newInstance(question, result).show(activity);
    }
}
