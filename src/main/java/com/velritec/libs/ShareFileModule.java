/*
 * Holds a URI shared into the app by a view or send intent in a static field, so JavaScript can
 * ask whether one is pending and clear it once handled. receiveActionSend records the URI, and the
 * two bridged methods only read or reset it.
 */
package com.velritec.libs;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.account.AccountManager;

public class ShareFileModule extends ReactContextBaseJavaModule {
    public static final String TAG = "ShareFileModule";

    public static Uri shareUri = null;
    private static ReactApplicationContext reactContext;

    public ShareFileModule(@androidx.annotation.NonNull ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @androidx.annotation.NonNull
    @Override
    public String getName() {
        return "ShareFileModule";
    }

    /**
     * Intents with no MIME type or another action are ignored. The URI comes from the intent data,
     * else from the EXTRA_STREAM extra, and may still be null, which clears any pending share.
     */
    public static void receiveActionSend(Intent intent) {
        final String action = intent.getAction();
        final String type = intent.getType();

        if (type != null) {
            if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)) {
                final Uri uri = intent.getData() != null ? intent.getData() : intent.getParcelableExtra(Intent.EXTRA_STREAM);

                // 非首次启动，手动init
                if (!AccountManager.getInstance().isFirstLaunch()) {
                    AccountManager.getInstance().initOnce();
                }
                shareUri = uri;
            }
        }
    }

    @ReactMethod
    public void checkShareFile(Promise promise) {
        // Reports only whether a URI is pending; the URI itself is not passed to JavaScript.
        promise.resolve(shareUri != null);
    }

    @ReactMethod
    public void clearShareFile(Promise promise) {
        shareUri = null;
        promise.resolve(null);
    }
}
