/*
 * Exposes the red packet dialog to React Native under the name RedPacketDialogModule. show waits
 * until any open ad finishes, shows the dialog on the current activity and resolves the promise
 * with the callback's value. hide closes the dialog and resolves with null.
 */
package com.velritec.ui;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.priratra.globallibs.AppUtil;

public class RedPacketDialogModule extends ReactContextBaseJavaModule {
    public static final String TAG = "RedPacketDialogModule";
    FileBottomMenu menu = new FileBottomMenu();

    public RedPacketDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void show(int paytype, String cfg, Promise promise) {
        AppUtil.execAfterOpenAdComplete(() -> {
            // The current activity must be an AppCompatActivity, or the cast throws.
            RedPacketDialog.show((AppCompatActivity) getCurrentActivity(), paytype, cfg, (result) -> {
                promise.resolve(result);
            });
        });
    }

    @ReactMethod
    public void hide(Promise promise) {
        RedPacketDialog.hide();
        promise.resolve(null);
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }
}
