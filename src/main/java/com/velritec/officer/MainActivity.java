package com.velritec.officer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.velritec.libs.ShareFileModule;

import app.account.AccountManager;

/**
 * The React Native screen. A plain splash covers it until JavaScript calls DDSTARModule.closeSplash;
 * a file shared or opened with the app (its intent) goes to ShareFileModule.
 */
public class MainActivity extends ReactActivity {
    public static MainActivity instance;
    private Dialog splash;

    /**
     * The component that index.js registers with AppRegistry.
     */
    @Override
    protected String getMainComponentName() {
        return "officer";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // React Native restores its own views; a saved fragment state would come back without them.
        super.onCreate(null);
        instance = this;
        splash = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        splash.setContentView(R.layout.splash);
        splash.setCancelable(false);
        splash.show();
        ShareFileModule.receiveActionSend(getIntent());
        // The account boot: server config, user info, then event 100 for those waiting on init.
        AccountManager.getInstance().initSession();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ShareFileModule.receiveActionSend(intent);
    }

    @Override
    protected void onDestroy() {
        if (splash != null) {
            splash.dismiss();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Removes the splash; called from any thread.
     */
    public void hideSplash() {
        runOnUiThread(() -> {
            if (splash != null) {
                splash.dismiss();
                splash = null;
            }
        });
    }
}
