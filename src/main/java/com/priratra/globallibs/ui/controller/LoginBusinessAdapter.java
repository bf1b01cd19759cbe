/*
 * Connects a login dialog's actions to the account services. The navigation methods just forward
 * to the dialog. Each login method shows a loading dialog and starts an async login through a
 * singleton. Its callback hides the loading dialog, then either closes the dialog on success or
 * shows a failure tip. The verification-code requests only show a success or failure tip and leave
 * the dialog open. setDialog must be called first, because every other method uses loginDialog
 * without a null check.
 */
package com.priratra.globallibs.ui.controller;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.business.AccountMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.constant.AppConstants;
import callback.ResultCallback;
import com.priratra.globallibs.listener.ILoginBusinessAdapter;
import app.ui.LoadingDialog;
import app.dialog.LoginDialogFragment;
import app.account.AccountManager;
import app.account.WechatLogin;
import com.priratra.globallibs.ui.dialog.Tips;

import org.json.JSONObject;

public class LoginBusinessAdapter implements ILoginBusinessAdapter {
    /**
     * Null until setDialog runs; close, navigation and the login methods all call into it
     * directly.
     */
    LoginDialogFragment loginDialog;
    @Override
    public void setDialog(LoginDialogFragment dialog) {
        this.loginDialog = dialog;
    }

    @Override
    public void close() {
        loginDialog.close();
    }

    @Override
    public void globalBack() {

        // When the dialog's login type is LOGIN_EMAIL, back closes the whole dialog instead of
        // navigating to the global screen.
        if(loginDialog.getLoginType() == AppConstants.LOGIN_EMAIL ) {
            loginDialog.close();
            return;
        }
        loginDialog.navigate2Global();
    }


    @Override
    public void chinaBack() {

        // Mirror of globalBack: when the type is LOGIN_PHONE, back closes the dialog rather than
        // navigating to the China screen.
        if(loginDialog.getLoginType() == AppConstants.LOGIN_PHONE ) {
            loginDialog.close();
            return;
        }
        loginDialog.navigate2China();

    }

    @Override
    public void wxLogin() {
        // requireActivity throws if the fragment is not attached, and the cast requires the host
        // to be an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity)loginDialog.requireActivity();
        // Shown before the async call; both callbacks hide it so it never outlives the request.
        LoadingDialog.show(activity);
        WechatLogin.getInstance().wechatLogin(activity, new ResultCallback<Boolean>(){
            @Override
            public void onSuccess(Boolean dataObj) {
                LoadingDialog.hide();
                // Qualified so the call reaches this adapter's close, which closes the login
                // dialog, rather than a member of the anonymous callback.
                LoginBusinessAdapter.this.close();
            }

            @Override
            public void onFailure(Object reasonObj) {
                LoadingDialog.hide();
                Tips.tip(activity, R.string.sys_failed);
            }
        });


    }

    @Override
    public void phoneLogin(String phone, String vCode) {
        AppCompatActivity activity = (AppCompatActivity)loginDialog.requireActivity();
        LoadingDialog.show(activity);
        // Phone login goes through the same WechatLogin singleton as wxLogin, passing the number
        // and code the user entered.
        WechatLogin.getInstance().phoneLogin(activity, phone, vCode,new ResultCallback<Boolean>(){
            @Override
            public void onSuccess(Boolean dataObj) {
                LoadingDialog.hide();
                LoginBusinessAdapter.this.close();
            }
            @Override
            public void onFailure(Object reasonObj) {
                LoadingDialog.hide();
                Tips.tip(activity, R.string.sys_failed);
            }
        });
    }

    @Override
    public void googleLogin() {
        AppCompatActivity activity = (AppCompatActivity)loginDialog.requireActivity();
        LoadingDialog.show(activity);
        AccountMgr.getInstance().googleLoginV2(activity, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean dataObj) {
                LoadingDialog.hide();
                LoginBusinessAdapter.this.close();
            }

            @Override
            public void onFailure(Object reasonObj) {
                LoadingDialog.hide();
                // Only this path logs the failure reason before the tip; the other login paths
                // show just the tip.
                AppUtil.e("googleLoginV2" + reasonObj.toString());
                Tips.tip(activity, R.string.sys_failed);
            }
        });


    }

    @Override
    public void toEmailLogin() {
        // Switches the dialog's screen only; no request is made until emailLogin is called.
        loginDialog.navigate2Email();
    }

    @Override
    public void toPhoneLogin() {
        loginDialog.navigate2Phone();

    }


    @Override
    public void emailLogin(String email, String vCode) {
        AppCompatActivity activity = (AppCompatActivity)loginDialog.requireActivity();
        LoadingDialog.show(activity);
        AccountMgr.getInstance().emailLoginV2(activity, email, vCode,new ResultCallback<Boolean>(){
            @Override
            public void onSuccess(Boolean dataObj) {
                LoadingDialog.hide();
                LoginBusinessAdapter.this.close();
            }
            @Override
            public void onFailure(Object reasonObj) {
                LoadingDialog.hide();
                Tips.tip(activity, R.string.sys_failed);
            }
        });

    }

    @Override
    public void getEmailVCode(String email) {
        AppCompatActivity activity = (AppCompatActivity)loginDialog.requireActivity();
        // Requests an email code without showing the loading dialog first; either outcome shows a
        // tip and keeps the login dialog open for entering the code.
        MainMgr.getInstance().emailCode(email, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject dataObj) {
                LoadingDialog.hide();
                Tips.tip(activity, R.string.sys_succeeded);
            }

            @Override
            public void onFailure(Object reasonObj) {
                LoadingDialog.hide();
                Tips.tip(activity, R.string.sys_failed);
            }
        });
    }

    @Override
    public void getPhoneVCode(String phone) {
        AppCompatActivity activity = (AppCompatActivity)loginDialog.requireActivity();
        // The SMS code request's String result is not used; success only produces a tip.
        AccountManager.getInstance().requestSmsCode(phone, new ResultCallback<String>() {
            @Override
            public void onSuccess(String dataObj) {
                LoadingDialog.hide();
                Tips.tip(activity, R.string.sys_succeeded);
            }

            @Override
            public void onFailure(Object reasonObj) {
                LoadingDialog.hide();
                Tips.tip(activity, R.string.sys_failed);
            }
        });
    }

}
