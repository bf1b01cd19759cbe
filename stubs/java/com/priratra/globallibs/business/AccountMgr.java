/*
 * Stand-in for the Google and e-mail sign-in of the missing com.priratra.globallibs.business.AccountMgr.
 * This build has no Google sign-in and the server has no e-mail login path, so each answers "not signed
 * in" (onFailure). Its WeChat and phone logins are app.account.WechatLogin's, which the login controller
 * calls directly.
 */
package com.priratra.globallibs.business;

import androidx.appcompat.app.AppCompatActivity;

import callback.ResultCallback;

public class AccountMgr {
    private static AccountMgr instance;

    public static AccountMgr getInstance() {
        if (instance == null) {
            instance = new AccountMgr();
        }
        return instance;
    }

    public void googleLoginV2(AppCompatActivity activity, ResultCallback<Boolean> listener) {
        listener.onFailure("google sign-in is not available");
    }

    public void emailLoginV2(AppCompatActivity activity, String email, String vCode, ResultCallback<Boolean> listener) {
        listener.onFailure("e-mail sign-in is not available");
    }
}
