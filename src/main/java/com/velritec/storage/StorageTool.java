package com.velritec.storage;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered by LibraryPackage under the name JavaScript uses; nothing in the app calls a method of it.
 */
public class StorageTool extends ReactContextBaseJavaModule {

    public StorageTool(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "StorageTool";
    }
}
