/*
 * Gives React Native JavaScript one HTTP GET call: HttpGet builds an OkHttp request for the URL,
 * runs it with a blocking execute(), and resolves the promise with the whole response body as
 * text.
 */
package com.velritec.net;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpModule extends ReactContextBaseJavaModule {
    private static ReactApplicationContext reactContext;
    private OkHttpClient client = new OkHttpClient();

    public HttpModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;

    }

    @Override
    public String getName() {
        return "HttpModule";
    }

    @ReactMethod
    public void HttpGet(String url, final Promise promise) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            Response response = client.newCall(request).execute();
            String body = response.body().string();
            promise.resolve(body);

        } catch (IOException e) {
            // Any IOException while connecting or reading rejects with code "-1" and message "net
            // err"; non-2xx responses do not throw, so their bodies still resolve.
            promise.reject("-1", "net err");
        }
    }
}
