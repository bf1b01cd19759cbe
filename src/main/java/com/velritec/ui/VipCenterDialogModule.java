/*
 * Lets React Native JavaScript open the VIP purchase screen. show builds a new VipCenterFragment
 * on the current activity's UI thread and resolves the promise with true whatever result the
 * screen reports.
 */
package com.velritec.ui;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class VipCenterDialogModule extends ReactContextBaseJavaModule {
    public static final String TAG = "VipCenterDialogModule";

    public VipCenterDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "VipCenterDialogModule";
    }

    @ReactMethod
    public void show(Promise promise) {
        Activity activity = getCurrentActivity();
        activity.runOnUiThread(() -> {
            // The Boolean passed to the callback is ignored, so JavaScript cannot tell a purchase
            // from a cancel.
            new VipCenterFragment().showPurchase(activity, isOk -> {
                promise.resolve(true);
            });
        });
    }
}
