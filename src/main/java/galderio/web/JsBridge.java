/*
 * Two-way bridge between the editor page and the native view. The constructor registers this
 * object as a JavaScript interface, so the page can call every @JavascriptInterface method;
 * WebView runs these calls on a background thread. They mostly forward to the view, its loading
 * controller, analytics, the clipboard or account helpers. The other public methods build short
 * script calls and run them on the activity's UI thread through execJavascript.
 */
package galderio.web;

import app.util.ClipboardUtil;

import android.webkit.JavascriptInterface;

import app.account.AccountManager;
import app.account.DebugCommandHandler;
import app.dialog.ToastUtils;
import app.ui.HelpLauncher;

import com.priratra.globallibs.ui.UiUtils;

import app.res.StringIds;

import app.analytics.Analytics;
import analytics.ErrorLogger;

import app.account.AppConfig;
import app.util.AppUtils;

class JsBridge {
    private final GaldeRioView webView;

    final String prefix = "(function(){";

    final String suffix = "})()";

    public JsBridge(GaldeRioView webView) {
        this.webView = webView;
        // The registration takes effect on the next page load, so it is done in the constructor,
        // before the view loads any document.
        this.webView.addJavascriptInterface(this, "ReactNativeWebView");
    }

    @JavascriptInterface
    public String appChannel() {
        return AppConfig.channel;
    }

    @JavascriptInterface
    public void onInited() {
        // The view's listener must be set before the page reports that it is ready.
        webView.listener.onEditorReady();
    }

    @JavascriptInterface
    public void appUsage(String event, String action, String description) {
        Analytics.logLabeledEvent(event, action);
        DebugCommandHandler.getInstance().track(event, action, description);
    }

    private void evaluate(String js) {
        webView.evaluateJavascript(js, null);
    }

    /**
     * Scripts are dropped when the activity is gone. Otherwise evaluation is posted to the UI
     * thread, which WebView requires, so callers may use any thread.
     */
    public void execJavascript(String command) {
        if (UiUtils.isActivityGone(webView.activity)) {
            return;
        }
        AppUtils.log("execJavascript:" + command);
        webView.activity.runOnUiThread(() -> evaluate(command));
    }

    public void hideInput() {
        String jsCode = "js_inputHide()";

        execJavascript(jsCode);
    }


    public void raiseEditor(float offsetY) {
        // The height is concatenated as a float literal; for example, a keyboard height of 840
        // becomes the argument 840.0.
        String jsCode = "editorWin['Velritec_raiseEditor'](" + offsetY + ")";
        execJavascript(jsCode);
    }

    @JavascriptInterface
    public void docChanged() {
        // Set from the page on any edit and read back by isDocChanged; loadDocument restores it
        // from the session store.
        webView.changed = true;
    }

    public void resumeEditor() {
        String jsCode = "editorWin['Velritec_resumeEditor']()";
        execJavascript(jsCode);
    }

    @JavascriptInterface
    public void editorErr(int code, String errMsg) {
        DebugCommandHandler.getInstance().reportAppError(code, errMsg);
        webView.onEditorError(code);
    }

    public void notifySaveLocal(int errCode) {
        String jsCode = "JS_saveLocalNotify(" + errCode + ")";
        execJavascript(jsCode);
    }

    @JavascriptInterface
    public boolean isKeyboardVisible() {
        // Relies on setActivity having created the keyboard observer and on release not having run
        // yet.
        return webView.keyboardObserver.keyboardVisible;
    }

    @JavascriptInterface
    public boolean hasLocalFont(String fontName) {
        return LocalFontLoader.hasLocalFontAsset(fontName);
    }

    @JavascriptInterface
    public String getClipboardData() {
        Analytics.logEvent("获取剪贴板");
        return ClipboardUtil.getText();
    }

    @JavascriptInterface
    public void goBack() {
        webView.goBack();
    }

    @JavascriptInterface
    public void onDocLoaded() {
        ErrorLogger.onDocLoaded();
    }

    @JavascriptInterface
    public boolean isGlobal() {
        return AppUtils.isGlobal();
    }

    @JavascriptInterface
    public void printFile() {
        // no-op
    }

    @JavascriptInterface
    public void shareFile() {
        // no-op
    }

    @JavascriptInterface
    public boolean isDocChanged() {
        return webView.changed;
    }

    @JavascriptInterface
    public void setClipboardData(String data) {
        Analytics.logEvent("获取剪贴板");
        ClipboardUtil.setText(AppConfig.appContext, data);
    }

    @JavascriptInterface
    public void shareAsImg() {

    }

    @JavascriptInterface
    public void hideKeyboard() {

    }

    @JavascriptInterface
    public void shareAsPdf() {
        webView.shareAsPdf();
    }

    @JavascriptInterface
    public boolean isVIP() {
        return AccountManager.getInstance().isVipUser();
    }

    @JavascriptInterface
    public void tipVIP() {
        ToastUtils.showShortToastResource(StringIds.editor_vip_tip);
    }

    @JavascriptInterface
    public void saveLocal(String link) {
        // The page's string goes to saveLocal with the saving message; the outcome returns to the
        // page through notifySaveLocal.
        webView.saveLocal(link, StringIds.saving);
    }

    @JavascriptInterface
    public void showHelp(int i) {
        HelpLauncher.showHelp(webView.activity, i);
    }

    @JavascriptInterface
    public void reloadEditor(int errorCode) {
        // The page's error code is passed on as the reload reason.
        webView.loadingController.reload(errorCode);
    }

    @JavascriptInterface
    public void showLoading() {
        webView.loadingController.show();
    }
}
