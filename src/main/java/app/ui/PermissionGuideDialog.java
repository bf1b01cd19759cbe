/*
 * Shows a permission guide with cancel and confirm buttons and privacy and agreement links,
 * reporting each choice to a ChoiceDialogListener. show creates a new dialog, sets the message and
 * listener as fields, then shows it; onCreateView inflates the binding and bindViews wires the
 * buttons. Confirm and cancel dismiss before calling the listener; the two links ask the listener
 * first and open the default page only when it returns false.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import callback.ChoiceDialogListener;

import app.dialog.ServiceLauncher;

import com.velritec.officer.databinding.PermissionGuideBinding;

import base.BaseDialogFragment;

public class PermissionGuideDialog extends BaseDialogFragment {
    private PermissionGuideBinding binding;
    // 消息资源 ID。0 表示使用布局里的默认文案。
    public int messageResId;
    // 回调
    public ChoiceDialogListener callback;

    private void onCancelClicked(View view) {
        dismissFragment();
        callback.onCancel();
    }

    private void onConfirmClicked(View view) {
        dismissFragment();
        callback.onConfirm();
    }

    /**
     * onPrivacyClick returning true means the listener opened something itself, so the default
     * privacy page is skipped.
     */
    private void onPrivacyClicked(View view) {
        // 默认打开隐私政策页面
        if (!callback.onPrivacyClick()) {
            ServiceLauncher.getInstance().showPrivacyPolicy(requireActivity());
        }
    }

    /**
     * Same contract as onPrivacyClicked, but for the user agreement page.
     */
    private void onAgreementClicked(View view) {
        // 默认打开用户协议页面
        if (!callback.onUserAgreementClick()) {
            ServiceLauncher.getInstance().showUserAgreement(requireActivity());
        }
    }

    public static void show(Activity activity, int messageResId, ChoiceDialogListener callback) {
        PermissionGuideDialog dialog = new PermissionGuideDialog();
        dialog.messageResId = messageResId;
        dialog.callback = callback;
        // 显示对话框
        dialog.showFragment(activity);
    }

    public static void show(Activity activity, ChoiceDialogListener callback) {
        // Zero keeps the layout's default message, since bindViews only sets text for ids above
        // zero.
        show(activity, 0, callback);
    }

    /**
     * Needs binding already inflated, so it runs from onCreateView after inflate.
     */
    void bindViews() {
        if (messageResId > 0) {
            binding.messageText.setText(messageResId);
        }
        binding.cancelButton.setOnClickListener(view -> onCancelClicked(view));
        binding.confirmButton.setOnClickListener(view -> onConfirmClicked(view));
        binding.privacyLink.setOnClickListener(view -> onPrivacyClicked(view));
        binding.agreementLink.setOnClickListener(view -> onAgreementClicked(view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system after its activity was recreated: the listener its caller set is
        // gone, so the dialog closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PermissionGuideBinding.inflate(inflater, container, false);
        // 绑定视图
        bindViews();
        // 返回主视图
        return binding.getRoot();
    }
}
