package com.priratra.globallibs.listener;

import app.dialog.LoginDialogFragment;

/**
 * What the login pages ask of the login dialog: closing and moving between pages, the logins, and the
 * verification codes.
 */
public interface ILoginBusinessAdapter {
    void setDialog(LoginDialogFragment dialog);

    void close();

    void globalBack();

    void chinaBack();

    void wxLogin();

    void phoneLogin(String phone, String vCode);

    void googleLogin();

    void toEmailLogin();

    void toPhoneLogin();

    void emailLogin(String email, String vCode);

    void getEmailVCode(String email);

    void getPhoneVCode(String phone);
}
