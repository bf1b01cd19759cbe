package com.priratra.globallibs.business;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.constant.AppConstants;

import org.json.JSONObject;

import app.util.KeyValueStore;
import callback.ResultCallback;

/**
 * Start-up of the app's SDKs, once privacy is agreed, and the e-mail code request of the login pages.
 */
public class MainMgr {
    private static MainMgr instance;

    public static MainMgr getInstance() {
        if (instance == null) {
            instance = new MainMgr();
        }
        return instance;
    }

    /**
     * Runs the SDK init (Umeng) when the privacy confirmation has been agreed; before that it does
     * nothing, and the confirmation calls it again on agree.
     */
    public void tryInitSDK() {
        if (!KeyValueStore.contains(AppConstants.KV_FIRST_IN)) { // set by PrivacyConfirm
            return;
        }
        AppUtil.initSDK();
    }

    /**
     * The app's server has no e-mail code path (its codes go by SMS, AccountManager.requestSmsCode), so
     * this answers onFailure.
     */
    public void emailCode(String email, ResultCallback<JSONObject> listener) {
        listener.onFailure("e-mail codes are not available");
    }
}
