/*
 * Lets React open the document editor and read or clear the last editor session. openEditor starts
 * GaldeRioActivity on the UI thread and passes the caller's JSON string on unchanged. The session
 * methods work through SessionStore and settle their promise right away.
 */
package com.velritec.galderio;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.priratra.globallibs.ui.UiUtils;

import editing.SessionStore;

public class GaldeRioModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    public GaldeRioModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "GaldeRioModule";
    }

    /**
     * Does nothing when there is no live current activity. The raw params JSON string becomes the
     * "params" extra that GaldeRioActivity.parseParams reads.
     */
    @ReactMethod
    public void openEditor(String params) {
        Activity activity = getCurrentActivity();
        if (UiUtils.isActivityGone(activity)) {
            return;
        }

        // startActivity runs on the activity's UI thread even when the bridge calls in from
        // another thread.
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, GaldeRioActivity.class);
            intent.putExtra("params", params);
            activity.startActivity(intent);
        });
    }

    @ReactMethod
    public void getLastSession(Promise promise) {
        // The first four stored entries are pushed in order. With no session, the promise resolves
        // to null rather than rejecting.
        String[] session = SessionStore.getLast();
        if (session == null) {
            promise.resolve(null);
            return;
        }

        WritableArray result = Arguments.createArray();
        result.pushString(session[0]);
        result.pushString(session[1]);
        result.pushString(session[2]);
        result.pushString(session[3]);
        promise.resolve(result);
    }

    @ReactMethod
    public void clearLastSession(Promise promise) {
        SessionStore.clear();
        promise.resolve(null);
    }
}
