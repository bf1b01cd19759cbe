/*
 * Connects the editor WebView's page to native code in both directions. Native-to-page calls go
 * through execJavascript, which does nothing once the activity is gone and otherwise evaluates the
 * script on the UI thread. closePopup and getSheetsInfo evaluate a wrapped function and pass its
 * result to a callback. Page-to-native calls are the @JavascriptInterface methods, exposed under
 * the name registered in the constructor. Saving follows a three-step protocol driven by the page:
 * startSaveBlob opens the stream, saveBlob appends base64 chunks, and finishSaveBlob closes it and
 * resets the editor, with any I/O failure routed to abortSaveBlob.
 */
package app.editor;

import callback.BoolCallback;

import app.util.ClipboardUtil;
import app.util.StringUtils;

import app.dialog.ServiceLauncher;
import app.dialog.ToastUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AppConfig;
import app.util.AppUtils;

import app.account.DebugCommandHandler;

import app.media.FileInfoFactory;

import app.res.StringIds;

import app.analytics.Analytics;

import com.priratra.globallibs.ui.UiUtils;

class EditorJsBridge {
    /**
     * The prefix and suffix wrap a return statement in an immediately invoked function, so
     * evaluateJavascript receives that statement's value as its result.
     */
    private final String
            jsPrefix = "(function(){";
    private final String
            jsSuffix = "})()";
    private final EditorWebView editor;
    public EditorJsBridge(EditorWebView editorView) {
        this.editor = editorView;
        // The page reaches every @JavascriptInterface method through this global name; changing it
        // breaks all page-to-native calls.
        editor.addJavascriptInterface(this, "ReactNativeWebView");
    }

    EditorWebView getEditor() {
        return editor;
    }

    public void execJavascript(String js) {
        if (UiUtils.isActivityGone(editor.activity))
            return;
        AppUtils.log("execJavascript:" + js);
        // WebView script evaluation must run on the UI thread, so callers may use this from any
        // thread.
        editor.activity.runOnUiThread(() -> evaluateJs(js));
    }

    private void evaluateJs(String js) {
        editor.evaluateJavascript(js, null);
    }

    private void showToast(String msg) {
        ServiceLauncher.getInstance().launch(editor.activity, msg, 0);
    }

    public void closeEditor() {
        execJavascript("js_closeEditor()");
    }

    public void raiseEditor(float keyboardHeight) {
        // The float is concatenated as Java prints it, for example 320 becomes the call argument
        // 320.0.
        execJavascript("editorWin['Velritec_raiseEditor'](" + keyboardHeight + ")");
    }

    public void resumeEditor() {
        execJavascript("editorWin['Velritec_resumeEditor']()");
    }

    public void hideInput() {
        execJavascript("js_inputHide()");
    }

    public void startDownload(int type) {
        execJavascript("js_startDownload(" + type + ")");
    }


    @JavascriptInterface
    public void setClipboardData(String data){
        Analytics.logEvent("获取剪贴板");
        ClipboardUtil.setText(AppConfig.context,data);
    }

    @JavascriptInterface
    public String getClipboardData(){
        Analytics.logEvent("获取剪贴板");
        return ClipboardUtil.getText();
    }

    @JavascriptInterface
    public void showLoading(){
        editor.dialogController.showProgressDialog();
    }

    @JavascriptInterface
    public void downloadURL(String url) {
        // The name comes from the URL and is then passed through withType with the editor's file
        // type before the download starts.
        String fileName = FileInfoFactory.nameFromUrl(url);
        fileName = FileInfoFactory.withType(fileName, editor.fileType);
        editor.download(url, fileName, false, StringIds.downloadTitle);
    }

    @JavascriptInterface
    public boolean isVIP() {
        return editor.vip;
    }

    @JavascriptInterface
    public boolean isGlobal() {
        return AppUtils.isGlobal();
    }

    /**
     * After a successful blob save, either the document saver uploads the file and
     * EditorReloadCallback closes progress and finishes, or, without upload, progress is closed
     * and finishSave(false) runs directly.
     */
    private void resetEditor() {
        if (editor.uploadAfterSave) {
            // If uploadAfterSave is set but no saver exists, nothing runs and the progress dialog
            // stays open.
            if (editor.documentSaver != null) {
                editor.documentSaver.onSaveDocument(editor.filePath,false, new EditorReloadCallback(this));
            }
        } else {
            editor.dialogController.release();
            editor.finishSave(false);
        }
    }

    /**
     * A null value means no blob save is in progress; saveBlob and finishSaveBlob return at once
     * in that state.
     */
    FileOutputStream blobStream;

    @JavascriptInterface
    public void saveBlob(String base64) {
        if (blobStream == null) {
            return;
        }
        // Each call decodes one chunk and appends it, so the page must send chunks in file order.
        byte[] arr = Base64.decode(base64, Base64.DEFAULT);
        try {
            blobStream.write(arr);
        } catch (IOException e) {
            AppUtils.logException(e);
            // Aborting nulls the stream, so any chunks the page still sends after a write error
            // are ignored.
            abortSaveBlob();
        }
    }

    @JavascriptInterface
    public void finishSaveBlob() {
        if (blobStream == null) {
            return;
        }
        try {
            blobStream.flush();
            blobStream.close();
            // The stream is cleared only after close succeeds; a close failure goes through
            // abortSaveBlob, which closes it again and clears it.
            blobStream = null;
            ToastUtils.showShortToastResource(StringIds.saveSuccess);
        } catch (IOException e) {
            AppUtils.logException(e);
            abortSaveBlob();
            return;
        }
        // The changed flag is cleared only on a successful close; a failed save leaves it as it
        // was.
        editor.docChanged = false;
        // The editor is reset 200 ms after the success toast instead of immediately.
        AppUtils.postDelayed(200, () -> resetEditor());
    }

    /**
     * This can run with no stream open, for example when startSaveBlob failed to open the file; it
     * still closes progress and shows the failure toast.
     */
    void abortSaveBlob() {
        editor.dialogController.release();
        try {
            if (blobStream != null) {
                blobStream.close();
                blobStream = null;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        ToastUtils.showShortToastResource(StringIds.saveFailed);
    }

    @JavascriptInterface
    public void tipVIP() {
        ToastUtils.showShortToastResource(StringIds.editor_vip_tip);
    }

    @JavascriptInterface
    public void appUsage(String name, String page, String source) {
        Analytics.logUsage(name, page);
        DebugCommandHandler.getInstance().track(name,page,source);
    }

    @JavascriptInterface
    public void appErr(int code, String msg) {
        DebugCommandHandler.getInstance().reportAppError(code, msg);
    }

    @JavascriptInterface
    public void docChanged() {
        // Set by the page; cleared only by finishSaveBlob after a successful save, and read back
        // through isDocChanged.
        editor.docChanged = true;
    }

    @JavascriptInterface
    public String appChannel() {
        return AppConfig.channel;
    }

    @JavascriptInterface
    public void postMessage(String data) {
        editor.handleMessage(data);
    }

    @JavascriptInterface
    public boolean hasLocalFont(String fontName) {
        return FontResourceLoader.hasBundledFont(fontName);
    }

    @JavascriptInterface
    public void openURL(String url, String title) {
        // The title argument is not used; the URL is opened on the UI thread.
        AppUtils.runOnUi(editor.activity, () -> openPage(url));
    }

    private void openPage(String url) {
        try {
            // Without an app that handles the URL, the exception is only logged and the page gets
            // no signal.
            editor.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            AppUtils.logException(e);
        }
    }

    public void closePopup(BoolCallback cb) {
        // evaluateJavascript yields JSON text, so a page result of an empty string arrives as two
        // quote characters. That, an empty value or null all map to null; anything else is passed
        // on unchanged.
        editor.evaluateJavascript("javascript:" + jsPrefix + "return editorWin[\"Velritec_closePop\"]()" + jsSuffix,
                value -> cb.onSuccess(StringUtils.isEmpty(value) || value.equals("\"\"") || "null".equals(value) ? null : value));
    }


    @JavascriptInterface
    public void startSaveBlob(boolean saveAsNewFile) {
        editor.dialogController.showProgressDialog();
        // FileOutputStream truncates the file at editor.filePath, so the old content is gone once
        // the stream opens.
        File file = new File(editor.filePath);
        try {
            blobStream = new FileOutputStream(file);
        } catch (IOException e) {
            AppUtils.logException(e);
            abortSaveBlob();
        }
    }

    @JavascriptInterface
    public void reloadEditor(int type) {
        editor.dialogController.showReloadDialog(type);
    }

    public void getSheetsInfo(BoolCallback cb) {
        // The callback always gets exactly one call, with a JSONObject or null.
        editor.evaluateJavascript("javascript:" + jsPrefix + "return js_getSheetsInfo()" + jsSuffix, value -> {
            AppUtils.log("js_getSheetsInfo:" + value);
            JSONObject json = null;
            try {
                // The result arrives as a quoted JSON string; strip the quotes and unescape it.
                value = value.substring(1, value.length() - 1).replace("\\\"", "\"");
                // For example, the raw value "{\"a\":1}" (quotes included) becomes {"a":1} before
                // parsing; if parsing fails, json stays null.
                json = new JSONObject(value);
            } catch (JSONException ignored) {

            }
            cb.onSuccess(json);
        });
    }


    @JavascriptInterface
    public boolean isKeyboardVisible() {
        // This reflects whatever the keyboard observer last recorded, not a fresh query.
        return editor.keyboardObserver.keyboardVisible;
    }

    @JavascriptInterface
    public boolean isDocChanged() {
        return editor.docChanged;
    }
}
