/*
 * Sets up an editor web view for image uploads and resource loading. The constructor installs two
 * clients: a chrome client that answers the page's file-chooser requests with a system image
 * picker, and a view client that serves requests from bundled assets or local fonts. The page's
 * callback is held until the hosting activity forwards the picker result; the picked files are
 * then turned into URIs on a background thread and returned to the page. Request code 101 ties
 * startActivityForResult to the check in onActivityResult, so the two must change together.
 */
package galderio.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import app.dialog.ToastUtils;
import app.media.PickerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.webkit.WebViewAssetLoader;

import app.res.StringIds;

import analytics.ErrorLogger;

import app.account.AppConfig;
import app.util.AppUtils;


class FileChooserHandler {
    private final GaldeRioView webView;
    private ValueCallback uploadCallback;

    public FileChooserHandler(GaldeRioView webView) {
        this.webView = webView;
        webView.setWebChromeClient(new FileChooserClient());

        // The asset loader only answers URLs on this domain, so it follows the same test or
        // release host as the server; plain HTTP is allowed as well.
        String host = GaldeRioConfig.instance.getServerHost();
        WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
                .setDomain(host)
                .setHttpAllowed(true)
                .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(AppConfig.appContext))
                .build();

        webView.setWebViewClient(new EditorWebViewClient(assetLoader, webView));
    }

    void clearCallback() {
        uploadCallback = null;
    }

    /**
     * A foreign request code or a missing callback drops the stored callback without answering it.
     * A cancelled pick or an empty intent answers null, which the web view treats as no file
     * chosen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 101 || uploadCallback == null) {
            uploadCallback = null;
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
            return;
        }

        // 异步加载选择的图片 (the callback and activity are taken here: release() may clear the fields meanwhile)
        ValueCallback callback = uploadCallback;
        // Cleared before the background work starts, so a repeated result cannot answer the same
        // callback twice.
        uploadCallback = null;
        Activity activity = webView.activity;
        AppUtils.runAsync(() -> handleFilePicked(data, callback, activity));
    }

    private void handleFilePicked(Intent data, ValueCallback callback, Activity activity) {
        deliverFiles(data, callback, activity);
    }

    /**
     * Runs on the background thread and converts the picks with a max size of 1920 and quality 80.
     * The callback is answered from that same thread.
     */
    private void deliverFiles(Intent data, ValueCallback callback, Activity activity) {
        List<app.media.FileInfo> files = app.media.FilePicker.getPickedFiles(data);

        PickerOptions settings = new PickerOptions();
        settings.maxSize = 1920;
        settings.quality = 80;
        Uri[] uris = app.media.FilePicker.toUris(files, settings,  activity);
        callback.onReceiveValue(uris);
    }

    class FileChooserClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
            // Refuses when the open document's size exceeds 15 * 6 * 1024 * 1024 = 94,371,840.
            // Returning false tells the web view no chooser opened, so the callback is not kept.
            if (FileChooserHandler.this.webView.fileSize > 15 * 6 * 1024 * 1024) {
                ToastUtils.showErrorWithFallback(FileChooserHandler.this.webView.activity, StringIds.fileTooLarge);
                return false;
            }

            // Stored before the picker opens so that onActivityResult can answer it; any earlier
            // unanswered callback is replaced.
            FileChooserHandler.this.uploadCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_PICK);
            //开启Pictures画面Type设定为image
            intent.setType("image/*");
            //取得相片后返回本画面
            FileChooserHandler.this.webView.activity.startActivityForResult(Intent.createChooser(intent, "图片选择"), 101);
            return true;
        }
    }

    static class EditorWebViewClient extends WebViewClientCompat {
        private final WebViewAssetLoader assetLoader;
        private final GaldeRioView editorView;

        EditorWebViewClient(WebViewAssetLoader assetLoader, GaldeRioView editorView) {
            this.assetLoader = assetLoader;
            this.editorView = editorView;
        }

        /**
         * Rebuilds the response with its own headers, a one-year immutable Cache-Control
         * (31,536,000 seconds) and status 200. If that throws, the original response is returned.
         */
        private WebResourceResponse addCacheHeaders(WebResourceResponse resp) {
            try {
                Map<String, String> headers = new HashMap<String, String>();
                if (resp.getResponseHeaders() != null) {
                    headers.putAll(resp.getResponseHeaders());
                }
                headers.put("Cache-Control", "public, max-age=31536000, immutable");
                return new WebResourceResponse(resp.getMimeType(),
                        resp.getEncoding(),
                        200,
                        "OK",
                        headers,
                        resp.getData());
            } catch (Exception e) {
                AppUtils.logError(e);
                return resp;
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (detail.didCrash()) {
                    ErrorLogger.reportRenderCrash(detail.toString());
                }
            }
            editorView.activity.finish();
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            AppUtils.log("9x_req= " + url);
            if (GaldeRioConfig.instance.isTestEnvironment()) {
                AppUtils.log("9x_test= " + request.getMethod() + " : " + url);
                return super.shouldInterceptRequest(view, request);
            }

            WebResourceResponse resp = this.assetLoader.shouldInterceptRequest(request.getUrl());
            if (resp != null) {
                return addCacheHeaders(resp);
            }

            resp = LocalFontLoader.interceptFontRequest(url);
            if (resp == null) {
                AppUtils.log("real_http= " + url); // 由webview去下载字体
            }
            return resp;
        }
    }
}
