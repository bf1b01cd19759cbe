/*
 * Exposes two analytics calls to React Native JavaScript under the name UMAnalyticsModule, and
 * each one hands its string arguments unchanged to the matching static Analytics method.
 */
package com.velritec.libs.um;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.analytics.Analytics;

public class AnalyticsModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext context;

    public AnalyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "UMAnalyticsModule";
    }

    /**
     * JavaScript can call this method, and the bridge runs it asynchronously with nothing returned
     * to the caller.
     */
    @ReactMethod
    public void appSearch(String category, String searchWords) {
        Analytics.appSearch(category, searchWords);
    }

    @ReactMethod
    public void uiEvent(String keywords) {
        Analytics.uiEvent(keywords);
    }
}
