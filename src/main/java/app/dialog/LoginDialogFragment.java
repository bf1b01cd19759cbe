/*
 * Hosts the login flow in a bottom sheet dialog whose pages live in a child navigation graph. The
 * loginType given at construction picks the first page, and on back the same type decides whether
 * the dialog closes or moves to another page. Child pages reach this fragment through
 * getLoginAdapter, whose adapter is pointed at this dialog in onCreate, and through the navigate2
 * methods, which need navController from onViewCreated.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.util.AppUtils;
import app.res.IdIds;
import app.res.StyleIds;

import base.BaseDialogFragment;

import com.priratra.globallibs.databinding.LoginDialogBinding;
import com.priratra.globallibs.listener.ILoginBusinessAdapter;
import com.priratra.globallibs.ui.controller.LoginBusinessAdapter;

public class LoginDialogFragment extends BaseDialogFragment {
    /**
     * Values 1 to 4 each select a different IdIds destination in onViewCreated. Any other
     * value makes no call.
     */
    int loginType;
    /**
     * Set in onViewCreated; the navigate2 methods and back handling use it, so they must not run
     * before the view exists.
     */
    private NavController navController;
    private LoginViewModel viewModel;
    private LoginDialogBinding binding;
    private final ILoginBusinessAdapter adapter = new LoginBusinessAdapter();

    public LoginDialogFragment() {
    }

    /**
     * loginType is a plain field, not an argument, so a recreated fragment has none.
     */
    public LoginDialogFragment(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Obtained with ViewModelProvider(this), so it is scoped to this fragment and loginEnabled is
     * read from AppUtils once, when the model is first created.
     */
    public static class LoginViewModel extends ViewModel {
        public boolean loginEnabled = AppUtils.isLoginEnabled();
    }

    /**
     * The controller the login pages hand their buttons to.
     */
    public ILoginBusinessAdapter getLoginAdapter() {
        return adapter;
    }

    public int getLoginType() {
        return loginType;
    }

    public void navigate2Global() {
        navController.navigate(IdIds.login_main);
    }

    public void navigate2China() {
        navController.navigate(IdIds.login_qr);
    }

    public void navigate2Email() {
        navController.navigate(IdIds.email_login);
    }

    public void navigate2Phone() {
        navController.navigate(IdIds.phone_login);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.BottomDialog);
        setCancelable(false);
        // Points the adapter at this dialog before any child page is created, so a page asking for
        // the adapter finds it already set.
        adapter.setDialog(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LoginDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Done in onStart, when the dialog's window exists: full width, height wrapping
                // the content, anchored at the bottom.
                window.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                );
                window.setWindowAnimations(StyleIds.BottomDialog);
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        // 初始化导航控制器: the host's own view is not created until after this method, so the
        // controller is taken from the host fragment.
        navController = ((NavHostFragment) getChildFragmentManager().findFragmentById(IdIds.nav_host)).getNavController();

        // The no-argument constructor leaves 0 here, so such a dialog stays on the graph's start
        // destination.
        if (loginType == 1) {
            navController.navigate(IdIds.login_main);
        }else if (loginType == 3) {
            navController.navigate(IdIds.login_qr);
        } else if(loginType == 2){
            navController.navigate(IdIds.phone_login);
        } else if (loginType == 4) {
            navController.navigate(IdIds.email_login);
        }

        // 禁止外部点击取消
        setCancelable(false);

        // The key listener takes over back presses for the whole dialog, whichever page is
        // showing.
        getDialog().setOnKeyListener(this::onDialogKey);
    }

    /**
     * Only the release of the back key is handled and consumed; the press and all other keys are
     * returned as unhandled.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // 判断当前页面
            androidx.navigation.NavDestination current = navController.getCurrentDestination();
            onBackAtDestination(current);
            return true;
        }
        return false;
    }

    /**
     * Matches on the destination's label text. Example: with loginType 2, back on
     * PhoneLoginFragment closes the dialog; with type 1 it moves to login_qr through
     * navigate2China. EmailLoginFragment does the same with type 4 and navigate2Global.
     * ChinaLoginFragment and every other label close.
     */
    private void onBackAtDestination(androidx.navigation.NavDestination dest) {
        // Returns early when there is no destination or its label is null.
        if (dest == null || dest.getLabel() == null) return;

        String name = dest.getLabel().toString();
        // The label is logged before it is matched.
        AppUtils.log(name);

        if (dest.getLabel().equals("PhoneLoginFragment")) {
            if (loginType == 2) {
                close();
            } else {
                navigate2China();
            }
        } else if (dest.getLabel().equals("EmailLoginFragment")) {
            if (loginType == 4) {
                close();
            } else {
                navigate2Global();
            }

        } else if (dest.getLabel().equals("ChinaLoginFragment")) {
            close();
        } else {
            close();
        }
    }
}
