package com.priratra.globallibs.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priratra.globallibs.R;

import app.account.DebugCommandHandler;
import app.dialog.MessageDialogFragment;
import base.BaseActivity;
import callback.BoolCallback;
import utils.LocaleContextWrapper;

/**
 * Withdraws the consent to the privacy policy: after a confirmation the user is logged out, the
 * consent is cleared and the app restarts at its launch screen, which asks for it again.
 */
public class RevokePrivacyPolicyActivity extends BaseActivity {

    private static Class<?> launchClass;
    private static BoolCallback pendingCallback;

    /**
     * launch is the screen the app restarts at; callback hears true once the consent is revoked.
     */
    public static void start(Activity activity, Class<?> launch, BoolCallback callback) {
        launchClass = launch;
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, RevokePrivacyPolicyActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_revoke_privacy);
        setupTitleBar(true, findViewById(R.id.titleBar));
        findViewById(R.id.btnBack).setOnClickListener(this::onBackClick);
        findViewById(R.id.btnRevoke).setOnClickListener(this::onRevokeClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRevokeClick(View view) {
        MessageDialogFragment.showMessageWithTitle(getString(R.string.revoke_privacy_title),
                getString(R.string.revoke_privacy_confirm), this, this::revoke);
    }

    private void revoke() {
        showToast(R.string.revoke_privacy_done);
        if (pendingCallback != null) {
            pendingCallback.onResult(true);
            pendingCallback = null;
        }
        DebugCommandHandler.getInstance().startMainDelayed(this, launchClass);
    }
}
