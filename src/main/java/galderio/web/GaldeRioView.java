/*
 * A full-screen web view that hosts the document editor page. The constructor builds its helpers
 * in order: the JavaScript bridge, the loading controller, and the file chooser that installs the
 * web clients; it then applies the web settings. setActivity must run before anything that uses
 * the activity, including keyboard handling, dialogs, PDF export and script calls. loadDocument
 * records the file details in the session store and starts loading; release tears everything down
 * and destroys the view. Keyboard events resize the page through the bridge, and editor error
 * codes choose between a contact dialog and a reload.
 */
package galderio.web;

import callback.BoolCallback;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.account.DebugCommandHandler;
import app.account.EventReporter;
import app.account.ProgressDialogHelper;
import app.dialog.ContactDialogFragment;
import app.media.FileInfo;
import app.media.FileInfoFactory;
import app.media.MediaTypeResolver;
import app.privacy.PrivacySettings;
import app.ui.ShareFragment;

import com.velritec.galderio.GaldeRioActivity;

import app.analytics.Analytics;
import analytics.ErrorLogger;

import app.util.AppUtils;

import editing.EditorListener;
import editing.KeyboardObserver;
import editing.SessionStore;

public class GaldeRioView extends WebView implements KeyboardObserver.Listener {
    /**
     * Documents of type 7 skip keyboard handling. When the keyboard shows, the editor is raised by
     * the observer's measured keyboard height; nothing happens if the observer is gone.
     */
    @Override
    public void onKeyboardToggled(boolean visible) {
        if (docType == 7) {
            return;
        }
        // 键盘关闭，恢复编辑器高度
        if (!visible) {
            jsBridge.hideInput();
            jsBridge.resumeEditor();
            return;
        }

        if (keyboardObserver != null) {
            jsBridge.raiseEditor(keyboardObserver.keyboardHeight);
        }
    }

    @Override
    public void onUserLeave() {
        AppUtils.log("onUserLeave");
        // Leaving the app asks the loading controller to reload with reason code 1.
        loadingController.reload(1);
    }

    /**
     * 文档是否已完成加载
     */
    public boolean loaded = false;

    /**
     * 是否处于挂起状态
     */
    protected boolean pending = false;

    /**
     * 文档是否被编辑过
     */
    boolean changed = false;

    public int getDocType() {
        return docType;
    }

    BoolCallback pendingCallback = null;

    void clearPendingCallback() {
        pendingCallback = null;
    }

    public void goBack() {
        activity.onBackPressed();
    }

    /**
     * The keyboard observer is paused before its reference is dropped, and the chooser's callback
     * is cleared before destroy(). Afterwards the activity and listener are null and the WebView
     * is destroyed, so the view cannot be reused.
     */
    public void release() {
        SessionStore.reset();
        if (keyboardObserver != null) {
            keyboardObserver.pause();
        }

        pendingCallback = null;
        keyboardObserver = null;
        activity = null;
        listener = null;
        editorUrl = null;
        fileChooser.clearCallback();
        destroy();
    }

    /**
     * Code -82 opens a contact dialog whose choice goes to handleEditorAction, and code -102
     * reloads with attempt 3. Any other code does nothing here.
     */
    protected void onEditorError(int code) {
        if (code == -82) {
            ContactDialogFragment dialog = new ContactDialogFragment();
            dialog.listener = value -> handleEditorAction((Integer) value);
            dialog.show(activity);
            return;
        }

        if (code == -102) {
            reloadDocument(3);
            return;
        }
    }

    /**
     * Choice 2 asks the listener for contact, and does nothing when no listener is set; choice 1
     * goes back through the activity.
     */
    private void handleEditorAction(Integer value) {
        if (value == 2) {
            if (listener != null) {
                listener.onContactRequested();
                return;
            }
        }

        if (value == 1) {
            goBack();
        }
    }

    /**
     * Size of the open document; the file chooser compares it against its upload limit.
     */
    int fileSize;

    /// 文档类型
    int docType;

    /// 文档地址
    String editorUrl;

    /// 文件名
    String fileName;

    /// 本地保存路径
    String savePath;

    /**
     * 注册JS方法
     */
    JsBridge jsBridge;

    EditorListener listener;

    KeyboardObserver keyboardObserver;
    LoadingController loadingController;
    FileChooserHandler fileChooser;

    /**
     * Null until setActivity runs and again after release. The bridge passes it to an
     * activity-gone check before running scripts.
     */
    GaldeRioActivity activity;

    public GaldeRioView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        jsBridge = new JsBridge(this);
        loadingController = new LoadingController(this);
        fileChooser = new FileChooserHandler(this);
        configureSettings();
    }


    /**
     * Text zoom is fixed at 100 so the system font scale does not resize the editor page. Debug
     * builds bypass the HTTP cache and enable content debugging, which is a static switch
     * affecting every WebView in the process.
     */
    void configureSettings() {
        setKeepScreenOn(true);
        WebSettings settings = getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setTextZoom(100);

        if (AppUtils.isDebug()) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            WebView.setWebContentsDebuggingEnabled(true);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }

    /**
     * Keyboard observation is paused and resumed together with the view's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (keyboardObserver != null) {
            keyboardObserver.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (keyboardObserver != null) {
            keyboardObserver.resume();
        }
    }

    /**
     * The changed flag is read with the original url, but the document and its type are bound
     * under the resolved URL, so both keys must stay consistent in the session store. docType is
     * derived from the file name.
     */
    public void loadDocument(String url, String fileName, String savePath, int fileSize) {
        AppUtils.log("GaldeRioView.editor_url= " + url);
        AppUtils.log("GaldeRioView.file_name= " + fileName);
        AppUtils.log("GaldeRioView.save_filepath= " + savePath);
        this.fileName = fileName;
        this.savePath = savePath;
        this.fileSize = fileSize;
        this.docType = MediaTypeResolver.getTypeFromPath(fileName);
        this.editorUrl = SessionStore.resolveEditorUrl(url);
        this.changed = SessionStore.hasChanges(url);
        loadUrl(this.editorUrl);
        pending = false;
        pendingCallback = null;
        SessionStore.bindDocument(editorUrl, this.fileName, this.savePath, this.fileSize);
        SessionStore.setDocType(editorUrl, docType);
        ErrorLogger.onLoadStart();
    }

    /**
     * Each call creates a new keyboard observer for this activity, with this view as its listener.
     */
    public void setActivity(GaldeRioActivity activity) {
        this.activity = activity;
        this.keyboardObserver = new KeyboardObserver(activity, this);
    }

    public KeyboardObserver getKeyboardObserver() {
        return keyboardObserver;
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fileChooser.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drops any pending callback, reloads the current page and reports the attempt number to the
     * error logger.
     */
    public void reloadDocument(int attempt) {
        clearPendingCallback();
        reload();
        ErrorLogger.onReload(attempt);
    }

    /**
     * Either outcome hides the loading indicator and tells the page through JS_saveLocalNotify: 0
     * for success, 1 for failure.
     */
    public void saveLocal(String htmlString, int progressMsg) {
        DebugCommandHandler.getInstance().notifyDocSaved(fileName, htmlString);
        ProgressDialogHelper.getInstance().downloadAndNotify(activity, htmlString, savePath, progressMsg, new BoolCallback() {
            @Override
            public void onResult(Object o) {
                loadingController.hide();
                jsBridge.notifySaveLocal(0);
            }

            @Override
            public void onFailure(Object o) {
                loadingController.hide();
                jsBridge.notifySaveLocal(1);
            }
        });
    }

    /**
     * When there are no default settings, the confirm step runs at once with true, and the export
     * starts from it.
     */
    public void shareAsPdf() {
        Analytics.logLabeledEvent("分享为PDF", "editor");
        PrivacySettings settings = GaldeRioConfig.instance.getDefaultSettings();
        BoolCallback onConfirm = (value) -> exportPdf((Boolean) value);
        // 没有可选的导出设置时直接导出
        onConfirm.onResult(settings == null);
    }

    private void exportPdf(Boolean result) {
        FileInfo output = FileInfoFactory.fromPath(savePath);
        // The PDF is named after the saved file; for example, a file named report gives the output
        // directory plus /report.pdf.
        String pdfOutputPath = FileInfoFactory.getOutputDir() + "/" + output.fileName + ".pdf";
        GaldeRioConfig.instance.exportPdf(activity, output, pdfOutputPath, (value) -> onPdfExported(pdfOutputPath, value));
    }

    private void onPdfExported(String filePath, Object result) {
        // Sharing needs the UI thread, so it is posted there with the activity.
        AppUtils.runOnUi(activity, () -> this.shareExportedPdf(filePath));
    }

    private void shareExportedPdf(String filePath) {
        // Event 110 is reported with value 1 from the share callback.
        ShareFragment.shareFile(activity, filePath, () -> EventReporter.getInstance().reportEvent110(1));
    }
}
