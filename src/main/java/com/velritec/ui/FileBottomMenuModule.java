/*
 * Bridges BottomMenuDialog to React Native JavaScript. showMenu copies the array of hidden
 * positions into an int array, opens the shared menu on the current activity, and resolves the
 * promise with the chosen 1-based position or -1.
 */
package com.velritec.ui;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

public class FileBottomMenuModule extends ReactContextBaseJavaModule {
    public static final String TAG = "FileBottomMenuModule";
    private static ReactApplicationContext context;
    /**
     * One dialog helper per module instance, reused by every showMenu call.
     */
    BottomMenuDialog menu;

    public FileBottomMenuModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        menu = new BottomMenuDialog();
    }

    @NonNull
    @Override
    public String getName() {
        return "FileBottomMenuModule";
    }

    @ReactMethod
    public void showMenu(String title, ReadableArray hiddenItems, boolean isVip, Promise promise) {
        int[] ids = new int[hiddenItems.size()];

        for (int i = 0; i < hiddenItems.size(); i++) {
            ids[i] = hiddenItems.getInt(i);
        }

        menu.show(context.getCurrentActivity(), title, ids, isVip, position -> promise.resolve(position));
    }
}
