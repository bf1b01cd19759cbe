package com.priratra.globallibs.ui.dialog;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.R;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.constant.AppConstants;
import com.priratra.globallibs.constant.Sys_Event;
import com.priratra.globallibs.databinding.PrivacyConfirmDialogBinding;
import com.priratra.globallibs.ui.dialog.fulldialog.PermissionItem;

import app.util.KeyValueStore;
import callback.BoolCallback;
import event.EventBus;

/**
 * The privacy confirmation shown at launch: the agreement and privacy links, the permissions the app
 * asks for, and agree / disagree. Once agreed (the first-in flag, which AccountManager.isFirstLaunch
 * reads too), later launches go on at once without it.
 */
public class PrivacyConfirm {
    /**
     * Calls back with true once the user has agreed, now or on an earlier launch. Agreeing sets the
     * flag, posts SYS_PRIVACY_AGREED (106) and runs the SDK init; disagreeing closes the activity.
     */
    public static void showActivity(AppCompatActivity activity, PermissionItem[] items, int iconRes, BoolCallback callback) {
        if (KeyValueStore.contains(AppConstants.KV_FIRST_IN)) {
            callback.onResult(true);
            return;
        }
        PrivacyConfirmDialogBinding binding = PrivacyConfirmDialogBinding.inflate(activity.getLayoutInflater());
        StringBuilder text = new StringBuilder(activity.getString(R.string.privacy_confirm_message, AppInfo.appName));
        for (PermissionItem item : items) {
            text.append('\n').append(activity.getString(R.string.privacy_confirm_item, item.getTitle(), item.getTip()));
        }
        binding.policyPrivacy.setText(text);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon(iconRes)
                .setTitle(R.string.privacy_confirm_title)
                .setView(binding.getRoot())
                .setCancelable(false)
                .create();
        binding.userAgreementLink.setOnClickListener(v -> openLink(activity, AppInfo.getAgreementLink()));
        binding.policyPrivacyLink.setOnClickListener(v -> openLink(activity, AppInfo.getPrivacyLink()));
        binding.disagree.setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
        });
        binding.agree.setOnClickListener(v -> {
            dialog.dismiss();
            KeyValueStore.putBoolean(AppConstants.KV_FIRST_IN, true);
            EventBus.getInstance().post(Sys_Event.SYS_PRIVACY_AGREED);
            MainMgr.getInstance().tryInitSDK();
            callback.onResult(true);
        });
        dialog.show();
    }

    private static void openLink(AppCompatActivity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
