/*
 * Opens customer-service chat either through an outside service or in an embedded WebView page.
 * startChat picks the route; when this activity is used, onCreate binds the back button and
 * loadChatPage builds a signed page address from the user id and app name, then loads it. File
 * inputs on the page go through FileChooserChromeClient, which keeps the WebView's callback in
 * fileCallback until handleFileResult answers and clears it. onDestroy tears the WebView down and
 * drops any pending callback.
 */
package com.priratra.globallibs.ui.activities;

import app.util.StringUtils;
import app.util.ClientParams;
import app.util.ClipboardUtil;
import utils.LocaleContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import app.account.AppConfig;
import app.util.AppUtils;
import app.res.IdIds;
import app.res.LayoutIds;

import app.account.DebugCommandHandler;
import app.account.AccountManager;

import app.media.FilePicker;

import app.media.PickerOptions;

import base.BaseActivity;

public class ChatActivity extends BaseActivity {

    private WebView webView;
    private ValueCallback fileCallback;

    /**
     * The outside service is used only when the "wxkf" config value is non-empty and ClientParams
     * reports no restriction; an empty value or a restricted client falls back to this activity's
     * WebView page.
     */
    public static void startChat(Activity activity) {
        String url = AccountManager.getInstance().getConfigValue("wxkf");
        if (StringUtils.isNotEmpty(url) && !ClientParams.isRestricted()) {
            AppUtils.kefu.openCustomerService(url);
        } else {
            Intent intent = new Intent(activity, ChatActivity.class);
            activity.startActivity(intent);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleFileResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityChat);
        bindViews();
    }

    void bindViews() {
        findViewById(IdIds.backButton).setOnClickListener(this::onBackClick);
        loadChatPage();
    }

    void loadChatPage() {
        AccountManager am = AccountManager.getInstance();
        String userId = am.getUserId();
        String appName = AppConfig.getAppChineseName();
        HashMap<String, String> map = new HashMap<>();

        // For app code "abc" and app name "Demo", visitor_name becomes "abc-Demo"; both values are
        // passed to buildSignedUrl to make the final address.
        map.put("visitor_id", userId);
        map.put("visitor_name", AppConfig.appCode + "-" + appName);

        String url = DebugCommandHandler.getInstance().buildSignedUrl("http://www.kefu-host.example/chat/kefuchat.html", map);
        AppUtils.log("chat url : " + url);

        webView = findViewById(IdIds.webView);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // A plain WebViewClient keeps pages the chat navigates to inside this WebView rather than
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new FileChooserChromeClient());

        webView.loadUrl(url);
        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process,
        // not only this one.
        if (AppUtils.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        ClipboardUtil.bindWebView(webView);
    }

    private void onBackClick(View view) {
        finish();
    }

    protected class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback,
                                         FileChooserParams fileChooserParams) {
            fileCallback = filePathCallback;

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "图片选择"), 1101);
            // Returning true tells the WebView the app has taken the request and will call the
            // stored callback itself once the picker returns with code 1101.
            return true;
        }
    }

    // Delivers the images picked for the page's file input; a cancel answers the page with null so
    // that its chooser can open again
    public void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1101 && fileCallback != null) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                var fileInfoList = FilePicker.getPickedFiles(data);
                PickerOptions picOptions = new PickerOptions();
                picOptions.maxSize = 1000;
                picOptions.quality = 80;

                // The picked entries are turned into an array of Uris using the maxSize and
                // quality set above, and the whole array goes to the page in one call.
                Uri[] uris = FilePicker.toUris(fileInfoList, picOptions, this);
                fileCallback.onReceiveValue(uris);
                // Clearing the field keeps a later result with code 1101 from answering the same
                // callback a second time.
                fileCallback = null;
            } else {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading is stopped and the view is detached from its parent before destroy(),
            // because the WebView has to be out of the view tree when it is destroyed.
            webView.stopLoading();
            webView.evaluateJavascript("window.stop();", null);
            var parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }

        if (fileCallback != null) {
            fileCallback = null;
        }
        super.onDestroy();
    }
}
