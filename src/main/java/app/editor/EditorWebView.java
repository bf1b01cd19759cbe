package app.editor;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.account.ProgressDialogHelper;
import app.dialog.ToastUtils;
import app.media.FileInfoFactory;
import app.res.StringIds;
import app.util.AppUtils;
import callback.BoolCallback;
import com.velritec.galderio.GaldeRioActivity;
import editing.EditorListener;
import editing.KeyboardObserver;
import editing.SessionStore;
import galderio.web.GaldeRioView;

/**
 * The document editor view that GaldeRioActivity hosts: a GaldeRioView (session record, file chooser,
 * settings) whose page talks to EditorJsBridge, with the editor's dialogs, its save/exit flow, and a web
 * client that serves fonts and the cached PDF through FontResourceLoader.
 */
public class EditorWebView extends GaldeRioView {
    FragmentActivity activity;
    final EditorDialogController dialogController;
    final EditorJsBridge bridge;
    boolean vip;
    boolean docChanged;
    /** A document the page saves is handed to the host (EditorListener) after it is written. */
    boolean uploadAfterSave = true;
    EditorListener documentSaver;
    String filePath;
    String fileType;
    KeyboardObserver keyboardObserver;
    private boolean exitAfterSave;

    public EditorWebView(Context context) {
        super(context);
        bridge = new EditorJsBridge(this);
        dialogController = new EditorDialogController(this);
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                WebResourceResponse pdf = FontResourceLoader.openLocalPdf(url);
                return pdf != null ? pdf : FontResourceLoader.buildFontResponse(url);
            }
        });
    }

    @Override
    public void setActivity(GaldeRioActivity activity) {
        super.setActivity(activity);
        this.activity = activity;
        this.keyboardObserver = getKeyboardObserver();
    }

    public void setVIP(boolean vip) {
        this.vip = vip;
    }

    @Override
    public void setListener(EditorListener listener) {
        super.setListener(listener);
        this.documentSaver = listener;
    }

    public void load(String url, String name, String path, int size) {
        this.filePath = path;
        String ext = FileInfoFactory.fromPath(name).fileExt;
        this.fileType = ext == null ? "" : ext;
        // a session reopened before it ended may hold unsaved edits
        this.docChanged = SessionStore.hasChanges(url);
        loadDocument(url, name, path, size);
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /** Runs cb when the user is a VIP; otherwise tells the user that the feature is for VIPs. */
    public void showVipPrompt(BoolCallback cb) {
        if (vip) {
            cb.onResult(null);
        } else {
            ToastUtils.showShortToastResource(StringIds.editor_vip_tip);
        }
    }

    public boolean isSaved() {
        return !docChanged;
    }

    /** 1: the editor closes; 2: it quits so that the host reopens (restores) the document. */
    public void exit(int code) {
        if (code != 2) {
            SessionStore.reset();
        }
        if (documentSaver == null) {
            return;
        }
        if (code == 2) {
            documentSaver.onQuitRestore();
        } else {
            documentSaver.onClose();
        }
    }

    /** The user declined a dialog (do not save / do not reload): the editor closes as it is. */
    public void onDialogCancel() {
        exit(1);
    }

    /** Asks the page to save the document (it sends it through startSaveBlob/saveBlob/finishSaveBlob). */
    public void save(String url, boolean exitAfter) {
        AppUtils.log("save " + url);
        exitAfterSave = exitAfter;
        uploadAfterSave = true;
        bridge.startDownload(1);
    }

    /** A save has completed; the editor closes now if the save was asked for on the way out. */
    public void finishSave(boolean quit) {
        if (quit || exitAfterSave) {
            exitAfterSave = false;
            exit(1);
        }
    }

    /** Downloads url: to the document's own path when toSavePath, else as name into the output folder. */
    public void download(String url, String name, boolean toSavePath, int titleRes) {
        String path = toSavePath ? filePath : FileInfoFactory.getOutputDir() + "/" + name;
        ProgressDialogHelper.getInstance().downloadAndNotify(activity, url, path, titleRes, new BoolCallback() {
            @Override
            public void onResult(Object result) {
                if (toSavePath) {
                    docChanged = false;
                }
            }
        });
    }

    /**
     * A message the page posts: {"action": "close"} (unsaved changes bring the save dialog, carrying the
     * message's fields such as saveurl), {"action": "menu", "key": ...}, {"action": "ready"}.
     */
    public void handleMessage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            AppUtils.logException(e);
            return;
        }
        String action = message.optString("action");
        if ("close".equals(action)) {
            if (docChanged) {
                HashMap<String, Object> params = new HashMap<>();
                Iterator<String> keys = message.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, message.opt(key));
                }
                AppUtils.runOnUi(activity, () -> dialogController.showSaveDialog(params));
            } else {
                exit(1);
            }
        } else if ("menu".equals(action) && documentSaver != null) {
            String key = message.optString("key");
            AppUtils.runOnUi(activity, () -> documentSaver.onEditorMenu(key, message.opt("value")));
        } else if ("ready".equals(action) && documentSaver != null) {
            documentSaver.onEditorReady();
        }
    }

    /** Back: asks the page (Velritec_closePop); cb gets its answer, null when nothing was open. */
    public void requestBackConfirm(BoolCallback cb) {
        bridge.closePopup(cb);
    }

    /** The sheets of the document (js_getSheetsInfo), for export as images. */
    public void requestExport(BoolCallback cb) {
        bridge.getSheetsInfo(cb);
    }

    /** Closes the editor: with unsaved changes the save dialog comes first. */
    public void close() {
        if (docChanged) {
            dialogController.showSaveDialog(new HashMap());
        } else {
            bridge.closeEditor();
            exit(1);
        }
    }
}
