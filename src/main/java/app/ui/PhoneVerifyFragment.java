/*
 * Phone-number login page. Text watchers copy the two inputs into phone and code and refresh which
 * buttons are clickable. The send button checks the number, makes sure the terms are agreed
 * (asking through PermissionGuideDialog if not), requests an SMS code and starts a background
 * countdown that relabels the button each second on the UI thread. Submit sends phone and code to
 * the phone login, then closes and reports success, or toasts and reports failure. show wraps the
 * caller's listener, and onDestroyView stops the countdown and reports a cancel, which that
 * wrapper drops if a result came first.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import callback.ActionListener;
import callback.BoolCallback;
import callback.ChoiceDialogListener;
import callback.ResultCallback;

import com.velritec.officer.databinding.PhoneVerifyBinding;

import app.base.BaseOcrFragment;

import app.res.StringIds;

import app.account.AccountManager;
import app.account.WechatLogin;
import app.dialog.ServiceLauncher;
import app.dialog.ToastUtils;

import app.util.AppUtils;
import app.res.DrawableIds;

public class PhoneVerifyFragment extends BaseOcrFragment {
    // 单例实例
    private static PhoneVerifyFragment instance;
    // 验证码发送冷却时间（秒）
    private int countdown = 60;
    // 用户是否同意服务条款
    private Boolean agreed = false;
    // 当前输入的手机号
    private String phone = "";
    // 当前输入的验证码
    private String code = "";
    // 主线程Activity
    private Activity activity;
    // 视图绑定
    private PhoneVerifyBinding binding;
    // 手机号是否有效标志
    private Boolean phoneValid;
    // 倒计时线程，页面关闭时中断
    private Thread countdownThread;

    private void onPrivacyClicked(View view) {
        ServiceLauncher.getInstance().showPrivacyPolicy(activity);
    }

    private void onUserAgreementClicked(View view) {
        ServiceLauncher.getInstance().showUserAgreement(activity);
    }

    /**
     * The checked state is set from agreed rather than read from the box, so each click flips both
     * together, starting from unchecked.
     */
    private void onAgreeToggled(View view) {
        if (agreed) {
            // 当前已同意，则取消
            binding.agreeCheckBox.setChecked(false);
            agreed = false;
        } else {
            // 当前未同意，则同意
            binding.agreeCheckBox.setChecked(true);
            agreed = true;
        }
    }

    private void onCloseClicked(View view) {
        close();
    }

    // 重置发送验证码按钮状态
    private void resetSendButton() {
        binding.sendCodeButton.setEnabled(true);
        binding.sendCodeButton.setText("获取验证码");
        // Restores the starting value that startCountdown's fixed 60s label and the next
        // runCountdown assume.
        countdown = 60;
    }

    // 运行验证码发送的倒计时逻辑
    private void runCountdown(Activity activity) {
        // Runs on the countdown thread: each loop sleeps one second, decrements and posts the new
        // label, so from 60 it posts 60 updates (59s down to 0s) before posting resetSendButton.
        while (countdown > 0) {
            try {
                Thread.sleep(1000);
                countdown--;

                // 在主线程更新UI
                activity.runOnUiThread(() -> updateCountdownText());
            } catch (InterruptedException e) {
                // The page was closed: the countdown stops and the next one runs from 60 again.
                countdown = 60;
                return;
            }
        }

        // 倒计时结束，恢复按钮状态
        activity.runOnUiThread(() -> resetSendButton());
    }

    // 禁用发送按钮并显示倒计时初值
    private void startCountdown() {
        // The label is fixed at 60s to match countdown's starting value; runCountdown then counts
        // down from there.
        binding.sendCodeButton.setEnabled(false);
        binding.sendCodeButton.setText("60s");
    }

    // 更新倒计时文本
    private void updateCountdownText() {
        binding.sendCodeButton.setText(countdown + "s");
    }

    // 提交手机号和验证码进行验证
    private void sendVerifyCode() {
        // 使用手机号和验证码登录
        WechatLogin.getInstance().phoneLogin((AppCompatActivity) activity, phone, code, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The login result is cast to Boolean, but its value is not looked at: any success
                // closes the page.
                handleSuccess((Boolean) result);
            }

            @Override
            public void onFailure(Object error) {
                // A failure leaves the page open, so the inputs can be corrected and submitted
                // again.
                listener.onFailure(error);
                ToastUtils.showToastText("验证码或手机号错误");
            }

            public void handleSuccess(Boolean result) {
                // 验证成功后关闭当前页面
                close();
                listener.onSuccess();
            }
        });
    }

    // 绑定发送验证码按钮点击事件
    private void bindSendClick(Activity activity) {
        // The activity captured in onCreateView is passed along so the SMS and countdown callbacks
        // can post to its UI thread.
        binding.sendCodeButton.setOnClickListener(view -> {
            onSendClick(activity, view);
        });
    }

    // 绑定提交按钮点击事件
    private void bindSubmitClick() {
        // 确认按钮点击事件
        binding.submitButton.setOnClickListener(view -> {
            onSubmitClick(view);
        });
        // 初始化时禁用提交按钮
        binding.submitButton.setClickable(false);
    }

    // 获取单例实例
    public static PhoneVerifyFragment getInstance() {
        // 创建单例实例
        if (instance == null) {
            instance = new PhoneVerifyFragment();
        }
        return instance;
    }

    // 更新按钮状态（基于手机号和验证码输入）
    private void updateButtonStates() {
        // 检查手机号是否有效
        if (isValidPhone(phone)) {
            // 手机号有效，启用发送验证码按钮
            binding.sendCodeButton.setBackground(ContextCompat.getDrawable(activity, DrawableIds.sendCodeEnabled));
            binding.sendCodeButton.setClickable(true);
            // 检查验证码是否有效（长度为4位）
            if (code.length() == 4) {
                // 验证码有效，启用提交按钮
                binding.submitButton.setClickable(true);
                binding.submitButton.setBackground(ContextCompat.getDrawable(activity, DrawableIds.submitEnabled));
            } else {
                // 验证码无效，禁用提交按钮
                binding.submitButton.setClickable(false);
                binding.submitButton.setBackground(ContextCompat.getDrawable(activity, DrawableIds.submitDisabled));
            }
        } else {
            // 手机号无效，禁用发送验证码按钮
            binding.sendCodeButton.setBackground(ContextCompat.getDrawable(activity, DrawableIds.sendCodeDisabled));
            binding.sendCodeButton.setClickable(false);
            // 禁用提交按钮
            binding.submitButton.setClickable(false);
            binding.submitButton.setBackground(ContextCompat.getDrawable(activity, DrawableIds.submitDisabled));
        }
    }

    // 绑定手机号输入框和验证码输入框的文本变化事件
    private void bindInputWatchers(Activity activity) {
        // 手机号输入框文本变化监听
        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every change stores the full field text and rebuilds both button states from it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 保存当前输入的手机号
                phone = s.toString();
                // 更新按钮状态
                updateButtonStates();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 验证码输入框文本变化监听
        binding.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 保存当前输入的验证码
                code = s.toString();
                // 更新按钮状态
                updateButtonStates();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 为关闭按钮设置点击监听器
        binding.closeButton.setOnClickListener(view -> {
            onCloseClicked(view);
        });

        // 初始化输入框内容
        binding.phoneInput.setText("");
        binding.codeInput.setText("");

        // 已经登录时修改协议文本
        if (AccountManager.getInstance().isLoggedIn()) {
            // Swaps the agreement text for the logged-in variant when an account is already signed
            // in.
            binding.agreementText.setText(StringIds.loggedInAgreement);
        }
    }

    /**
     * The agreement result is ignored; reaching here already means the terms are agreed.
     */
    private void onPhoneVerified(String phone, Activity activity, Object result) {
        // 用户已同意服务条款，请求验证码
        verifyPhone(phone, activity);
    }

    private void onSendClick(Activity activity, View view) {
        // Reads the field directly; the watcher keeps the phone field equal to this text after
        // each change.
        String phone = binding.phoneInput.getText().toString();
        phoneValid = isValidPhone(phone);
        // 再次检查手机号是否有效
        if (phoneValid) {
            // 手机号有效，检查用户是否已经同意服务条款
            checkAgreement(new BoolCallback() {
                @Override
                public void onResult(Object result) {
                    onPhoneVerified(phone, activity, result);

                }
            });

        } else {
            ToastUtils.showToastText("您输入的手机号不正确");
        }
    }

    // 手机号长度为11位即视为有效
    public Boolean isValidPhone(String phone) {
        // Only the length is checked, so any 11 characters count, and the send button's enabled
        // look uses the same rule.
        return phone.length() == 11;
    }

    private void onAgreementConfirmed(Object ret) {
        sendVerifyCode();
    }

    // 提交按钮点击事件处理
    private void onSubmitClick(View view) {
        // 已同意用户协议
        if (binding.agreeCheckBox.isChecked()) {
            // The box is checked only when agreed is true, so this skips the guide dialog exactly
            // when checkAgreement would.
            sendVerifyCode();
        } else {
            // 未同意用户协议
            checkAgreement(new BoolCallback() {
                @Override
                public void onResult(Object ret) {
                    onAgreementConfirmed(ret);
                }
            });

        }
    }

    // 请求短信验证码，成功后开始倒计时
    private void verifyPhone(String phone, Activity activity) {
        // beginCountdown is started only from the success callback, so a failed request leaves the
        // send button enabled.
        AccountManager.getInstance().requestSmsCode(phone, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                // The returned string is cast but not used; the code to submit comes from the
                // user's input.
                onSmsSent((String) result);
            }

            @Override
            public void onFailure(Object error) {
                // The error object's text is shown with a fixed suffix, and no countdown starts.
                ToastUtils.showToastText(error.toString() + "手机号不合法");
            }

            public void onSmsSent(String code) {
                // 验证码已发送，开始倒计时
                beginCountdown(activity);
            }
        });
    }

    // 开始验证码发送的倒计时
    public void beginCountdown(Activity activity) {
        // 更新UI状态以反映发送中
        activity.runOnUiThread(() -> startCountdown());
        // 在后台线程中运行倒计时
        countdownThread = new Thread(() -> {
            // The label change is posted to the UI thread first, then the counting runs on this
            // separate thread so its one-second sleeps never block the UI.
            runCountdown(activity);
        });
        // The thread is kept in countdownThread so onDestroyView can interrupt its sleep and end
        // it.
        countdownThread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system after its activity was recreated: the listener its caller set is
        // gone, so the page closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * activity is captured before any binding step because updateButtonStates, the links and the
     * callbacks all use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建并返回主布局
        binding = PhoneVerifyBinding.inflate(inflater, container, false);
        // 保存主线程Activity
        activity = getActivity();
        // 初始化输入绑定
        bindInputWatchers(activity);
        // 绑定发送按钮点击
        bindSendClick(activity);
        // 绑定提交按钮点击
        bindSubmitClick();
        // 绑定隐私政策和用户协议链接点击
        bindLinkClicks();
        // 绑定同意按钮点击
        bindAgreeToggle();
        return binding.getRoot();
    }

    // 绑定同意按钮点击事件
    private void bindAgreeToggle() {
        binding.agreeCheckBox.setOnClickListener(view -> {
            onAgreeToggled(view);
        });
        // Each new view starts unagreed, whatever the previous view of this instance had.
        binding.agreeCheckBox.setChecked(false);
        agreed = false;
    }

    // 绑定隐私政策和用户协议点击事件
    private void bindLinkClicks() {
        // 隐私权政策
        binding.privacyLink.setOnClickListener(view -> {
            onPrivacyClicked(view);
        });
        // 用户协议
        binding.userAgreementLink.setOnClickListener(view -> {
            onUserAgreementClicked(view);
        });
    }

    // 检查用户是否同意服务条款
    private void checkAgreement(BoolCallback callback) {
        // Already agreed: the action continues at once with a null result.
        if (agreed) {
            callback.onResult(null);
            return;
        }

        // Shown with the layout's default message. Only confirm continues the pending action;
        // cancel drops it, and the next send or submit asks again.
        PermissionGuideDialog.show(activity, new ChoiceDialogListener() {
            @Override
            public void onConfirm() {
                binding.agreeCheckBox.setChecked(true);
                agreed = true;
                callback.onResult(null);
            }

            @Override
            public void onCancel() {
            }

            // Returning true tells the guide dialog the page was already opened here, so it does
            // not open a second one.
            @Override
            public boolean onUserAgreementClick() {
                ServiceLauncher.getInstance().showUserAgreement(activity);
                return true;
            }

            @Override
            public boolean onPrivacyClick() {
                ServiceLauncher.getInstance().showPrivacyPolicy(activity);
                return true;
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The caller hears one result: the first of success, failure and close; later ones are dropped.
     */
    @Override
    public void show(Activity activity, ActionListener listener) {
        super.show(activity, new ReportOnce(listener));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countdownThread != null) {
            // Interrupting wakes the countdown thread from its sleep so it ends instead of posting
            // to views that are gone.
            countdownThread.interrupt();
            countdownThread = null;
        }
        // Closed without a result: reported as a cancel.
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * A closed page is let go, so the next getInstance makes a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the singleton if it still points at this page, so destroying an older page
        // leaves a newer one in place.
        if (instance == this) {
            instance = null;
        }
    }

    private static class ReportOnce implements ActionListener {
        private ActionListener target;

        ReportOnce(ActionListener target) {
            this.target = target;
        }

        /**
         * Returns the stored target and sets it to null, so the first forwarding method gets it
         * and every later one finds null and does nothing.
         */
        private ActionListener take() {
            ActionListener l = target;
            target = null;
            return l;
        }

        @Override
        public void onConfirm() {
            ActionListener l = take();
            if (l != null) l.onConfirm();
        }

        @Override
        public void onCancel() {
            ActionListener l = take();
            if (l != null) l.onCancel();
        }

        @Override
        public void onFailure(Object error) {
            ActionListener l = take();
            if (l != null) l.onFailure(error);
        }
    }

}
