/*
 * Runs one login screen inside a LoginDialogFragment. The main button calls the adapter's wxLogin,
 * a link switches to phone login, and back calls close. Login goes ahead only when the
 * user-agreement box is ticked; otherwise a DialogHelper dialog asks first, and confirming it
 * ticks the box and logs in. The box state lives in LoginDialogFragment.LoginViewModel, scoped to
 * the direct parent fragment. Every handler uses the adapter that onViewCreated takes from the
 * nearest LoginDialogFragment ancestor.
 */
package com.priratra.globallibs.ui.fragment;

import app.dialog.DialogHelper;
import app.dialog.LoginDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

import com.priratra.globallibs.listener.ILoginBusinessAdapter;
import com.priratra.globallibs.databinding.LoginChinaDialogBinding;

public class ChinaLoginFragment extends BaseFragment {
    private LoginChinaDialogBinding binding;

    private LoginDialogFragment.LoginViewModel viewModel;

    private ILoginBusinessAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        binding = LoginChinaDialogBinding.inflate(inflater, container, false);


        return binding.getRoot();
    }

    @Override
    public void onViewCreated(android.view.View view,
            android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ViewModel comes from the direct parent, not from the LoginDialogFragment found
        // below. Its loginEnabled is therefore the box state shared with other children of that
        // parent, and reading it here restores the tick when a new screen is created under that
        // parent.
        ViewModelProvider provider = new ViewModelProvider(requireParentFragment());
        viewModel = provider.get(LoginDialogFragment.LoginViewModel.class);
        binding.agreeUserAgreement.setAgree(viewModel.loginEnabled);

        bindClickListeners();

        // 从父级Fragment中找到LoginDialogFragment
        Fragment parentFragment = getParentFragment();
        // Walks up the chain because this fragment may be nested below the dialog. With no
        // LoginDialogFragment ancestor the loop ends on null and the screen throws at once, so the
        // adapter is never left unset.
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

    private void bindClickListeners() {
        binding.back.setOnClickListener(this::onBackClick);
        binding.btnLogin.setOnClickListener(this::onLoginClick);
        binding.toPhoneLogin.setOnClickListener(this::onToPhoneLoginClick);
        binding.agreeUserAgreement.setOnClickListener(this::onAgreementClick);
    }

    private void onBackClick(View v) {
        adapter.close();
    }

    private void onLoginClick(View v) {
        requestLogin();
    }

    private void onToPhoneLoginClick(View v) {
        adapter.toPhoneLogin();
    }

    private void onAgreementClick(View v) {
        // Flips the box and copies the new state into the ViewModel, so other login screens under
        // the same parent open with it.
        binding.agreeUserAgreement.setAgree(!binding.agreeUserAgreement.isAgree());
        viewModel.loginEnabled = binding.agreeUserAgreement.isAgree();
    }

    private void onAgreementConfirmed(Object result) {
        binding.agreeUserAgreement.setAgree(true);
        viewModel.loginEnabled = true;
        adapter.wxLogin();
    }

    private void requestLogin() {
        // A ticked box logs in at once. Otherwise the dialog's callback ticks the box, stores it
        // and logs in, so the user needs no second tap.
        if (binding.agreeUserAgreement.isAgree()) {
            adapter.wxLogin();
            return;
        }
        new DialogHelper().showSimpleDialog(getActivity(), result -> onAgreementConfirmed(result));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
