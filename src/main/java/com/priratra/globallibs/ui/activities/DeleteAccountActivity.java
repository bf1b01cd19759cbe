/*
 * Lets a user close their account after typing an exact confirmation phrase. VIP users are stopped
 * with a dialog that offers the chat instead; others pass the phrase check and a second
 * confirmation dialog before cancelAccount is sent. The caller's callback is kept in the static
 * pendingCallback from start until onDestroy, so DeleteAccountCallback can reach it once the
 * server answers.
 */
package com.priratra.globallibs.ui.activities;

import app.dialog.MessageDialogFragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.account.AccountManager;
import app.account.DebugCommandHandler;

import model.AccountInfo;

import com.priratra.globallibs.databinding.ActivityDeleteAccountBinding;

import callback.BoolCallback;

import app.res.StringIds;

import utils.LocaleContextWrapper;

import base.BaseActivity;

public class DeleteAccountActivity extends BaseActivity {

    private ActivityDeleteAccountBinding binding;
    /**
     * Static because an Intent cannot carry the callback; only one can be pending, as a later
     * start replaces it.
     */
    private static BoolCallback pendingCallback;

    static BoolCallback getPendingCallback() {
        return pendingCallback;
    }

    /**
     * The callback waits in pendingCallback for the outcome of the deletion.
     */
    public static void start(android.app.Activity activity, BoolCallback callback) {
        pendingCallback = callback;
        activity.startActivity(new android.content.Intent(activity, DeleteAccountActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        binding = ActivityDeleteAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnDelete.setOnClickListener(this::onDeleteClick);
    }

    private void onDeleteClick(View view) {
        AccountManager am = AccountManager.getInstance();
        if (am.isVipUser()) {
            AccountInfo user = am.getLoggedInUser();

            if (user == null) {
                // A VIP flag with no logged-in user ends the click silently, with no dialog and no
                // deletion.
                return;
            }

            String typeName = user.getVipName();

            if (typeName == null) {
                typeName = "会员";
            }

            String title = "系统提示";
            String body = "您的" + typeName + "还在会员有效期内，" +
                    "为保障您的账户权益资产，暂时无法注销，有问题可以联系在线客服。";
            MessageDialogFragment.showMessageWithTitleAndBody("联系客服", title, body, this, this::openChat);
            return;
        }

        String text = binding.etConfirm.getText().toString();
        // equals is exact: extra spaces or any other text fail the check.
        boolean allCorrect = "我已知晓并放弃账户权益".equals(text);
        if (!allCorrect) {
            showToastText("请输入：“我已知晓并放弃账户权益”");
            binding.tvConfirmHint.setTextColor(Color.RED);

            // The hint shakes sideways by 15 pixels each way, five moves spread over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.tvConfirmHint, "translationX",
                    0, 15, -15, 15, -15, 0);
            animator.setDuration(500);
            animator.start();
            return;
        }

        String title = getString(StringIds.deleteAccountTitle);
        String message = getString(StringIds.deleteAccountConfirm);
        MessageDialogFragment.showMessageWithTitle(title, message, this, this::deleteAccount);
    }

    private void deleteAccount() {
        DebugCommandHandler.getInstance().cancelAccount(new DeleteAccountCallback(this));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void openChat() {
        ChatActivity.startChat(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super, so the callback does not outlive this screen; a result arriving
        // later finds no callback to call.
        pendingCallback = null;
    }
}
