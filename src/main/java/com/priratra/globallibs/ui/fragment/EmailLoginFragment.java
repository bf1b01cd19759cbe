/*
 * Runs an email-plus-code login screen inside a LoginDialogFragment. Typing updates two flags,
 * emailValid from a regex check and codeValid when the trimmed code has exactly 4 characters, and
 * together they decide whether the code and login buttons respond. Sending a code passes the email
 * to the adapter and locks the code button behind a CountDownTimer, which onDestroy cancels. Login
 * passes email and code to emailLogin once the user-agreement box is ticked, asking first through
 * a DialogHelper dialog if it is not. The box state is shared through
 * LoginDialogFragment.LoginViewModel, scoped to the direct parent fragment.
 */
package com.priratra.globallibs.ui.fragment;

import app.dialog.DialogHelper;
import app.dialog.LoginDialogFragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.regex.Pattern;

import base.BaseFragment;

import com.priratra.globallibs.R;
import com.priratra.globallibs.listener.ILoginBusinessAdapter;
import com.priratra.globallibs.databinding.LoginEmailDialogBinding;

public class EmailLoginFragment extends BaseFragment {

    private LoginEmailDialogBinding binding;
    private CountDownTimer countDownTimer;

    private ILoginBusinessAdapter adapter;

    private LoginDialogFragment.LoginViewModel agreementViewModel;

    /**
     * Only the text watchers write these flags, directly and through the setters.
     * updateLoginButton needs both to be true.
     */
    private boolean emailValid = false;
    private boolean codeValid = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = LoginEmailDialogBinding.inflate(inflater, container, false);
        // The ViewModel value read in onViewCreated replaces this tick before the screen is shown.
        binding.agreeUserAgreement.setAgree(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(android.view.View view,
                              android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewModelProvider provider = new ViewModelProvider(requireParentFragment());
        // The ViewModel comes from the direct parent, so loginEnabled carries the box state across
        // sibling login screens under that parent.
        agreementViewModel = provider.get(LoginDialogFragment.LoginViewModel.class);
        binding.agreeUserAgreement.setAgree(agreementViewModel.loginEnabled);

        bindListeners();

        Fragment parentFragment = getParentFragment();
        // Finds the nearest LoginDialogFragment ancestor. If there is none, the loop ends on null
        // and the screen throws, so the adapter is never left unset.
        while (parentFragment != null && !(parentFragment instanceof LoginDialogFragment)) {
            parentFragment = parentFragment.getParentFragment();
        }

        if (parentFragment instanceof LoginDialogFragment) {
            adapter = ((LoginDialogFragment) parentFragment).getLoginAdapter();
        }
        else {
            throw new RuntimeException("Can't find MyDialogFragment in parent fragments");
        }
    }

    private void bindListeners() {
        binding.back.setOnClickListener(this::onBackClick);

        binding.editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // The check runs on trimmed text, so surrounding spaces don't fail it. The code
                // button is enabled only for a valid address.
                emailValid = isValidEmail(s.toString().trim());
                binding.btnGetvcode.setEnabled(emailValid);
                setEmailValid(emailValid);
                updateLoginButton();
            }
        });

        binding.editVcode.addTextChangedListener(new TextWatcher() {
            @Override 
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override 
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Any 4 characters count, digits or not: "12ab" passes, while "123" and "12345"
                // fail. The login button's enabled state follows the code alone, and
                // updateLoginButton also requires a valid email before it is clickable.
                codeValid = s.toString().trim().length() == 4;
                binding.btnLogin.setEnabled(codeValid);
                setCodeValid(codeValid);
                updateLoginButton();
            }
        });

        binding.btnGetvcode.setOnClickListener(this::onSendCodeClick);
        binding.btnLogin.setOnClickListener(this::onLoginClick);
        binding.agreeUserAgreement.setOnClickListener(this::onAgreementClick);
    }

    private boolean isValidEmail(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return Pattern.compile(regex).matcher(email).matches();
    }

    private void updateLoginButton() {
        // Sets clickable, which is separate from the enabled state the code watcher sets, so taps
        // need both flags true.
        binding.btnLogin.setClickable(emailValid && codeValid);
    }

    private void onBackClick(View v) {
        adapter.globalBack();
    }

    private void onSendCodeClick(View v) {
        if (emailValid) {
            // This sends the untrimmed text. The countdown starts as soon as the request is handed
            // to the adapter and does not wait for any result.
            String email = binding.editEmail.getText().toString();
            adapter.getEmailVCode(email);
            startCountDown();
        }
    }

    private void onLoginClick(View v) {
        requestLogin();
    }

    private void onAgreementClick(View v) {
        binding.agreeUserAgreement.setAgree(!binding.agreeUserAgreement.isAgree());
        agreementViewModel.loginEnabled = binding.agreeUserAgreement.isAgree();
    }

    private void onAgreementConfirmed(String email, String code, Object result) {
        binding.agreeUserAgreement.setAgree(true);
        agreementViewModel.loginEnabled = true;
        adapter.emailLogin(email, code);
    }

    private void requestLogin() {
        // The text is read now and captured by the dialog callback, so a confirmed login sends the
        // values present at the tap.
        String email = binding.editEmail.getText().toString();
        String code = binding.editVcode.getText().toString();
        if (binding.agreeUserAgreement.isAgree()) {
            adapter.emailLogin(email, code);
            return;
        }
        new DialogHelper().showSimpleDialog(getActivity(), result -> onAgreementConfirmed(email, code, result));
    }

    public void setEmailValid(boolean valid) {
        this.emailValid = valid;
    }

    public void setCodeValid(boolean valid) {
        this.codeValid = valid;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The code button waits 60 s before it can send again, counting down on its label.
     */
    private void startCountDown() {
        binding.btnGetvcode.setEnabled(false);
        countDownTimer = new CountDownTimer(60_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value: with 59,400 ms left the label shows 59.
                // onFinish then restores the plain label and re-enables the button.
                binding.btnGetvcode.setText(getString(R.string.lb_verifycode_time, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                binding.btnGetvcode.setEnabled(true);
                binding.btnGetvcode.setText(R.string.get_vcode);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Stops the timer so later ticks don't write to the binding of a destroyed fragment. The
        // field is null if no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
