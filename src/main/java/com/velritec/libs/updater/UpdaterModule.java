package com.velritec.libs.updater;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered by LibraryPackage under the name JavaScript uses; nothing in the app calls a method of it.
 */
public class UpdaterModule extends ReactContextBaseJavaModule {

    public UpdaterModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "UpdaterModule";
    }
}
