/*
 * Stand-in for the e-mail code request of the missing com.priratra.globallibs.business.MainMgr. The
 * server has no e-mail code path, so it answers onFailure. Its SMS code request is
 * app.account.AccountManager.requestSmsCode, which the login controller calls directly.
 */
package com.priratra.globallibs.business;

import org.json.JSONObject;

import callback.ResultCallback;

public class MainMgr {
    private static MainMgr instance;

    public static MainMgr getInstance() {
        if (instance == null) {
            instance = new MainMgr();
        }
        return instance;
    }

    public void emailCode(String email, ResultCallback<JSONObject> listener) {
        listener.onFailure("e-mail codes are not available");
    }
}
