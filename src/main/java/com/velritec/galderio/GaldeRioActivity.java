/*
 * Hosts the web document editor for one file, described by a JSON intent extra, and reports what
 * happens to the React side as bridge events. onCreate reads the extra and stops if parsing has
 * already finished the activity; otherwise it builds the EditorWebView and attaches an
 * EditorCallback. Save, quit and purchase requests all end in sendEditorEvent, which drops the
 * event while MainActivity.instance is null. Gated actions go through checkVipThen, which reaches
 * the caller's callback only through the editor's VIP prompt.
 */
package com.velritec.galderio;

import callback.BoolCallback;

import app.dialog.ToastUtils;

import app.res.LayoutIds;
import app.res.IdIds;
import app.res.StringIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.velritec.libs.ServiceModule;
import com.velritec.ui.VipCenterFragment;
import com.velritec.officer.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

import base.BaseActivity;

import app.account.AccountManager;

import app.editor.EditorWebView;

/**
 * Hosts the web document editor and relays its actions to the React side as "App_GaldeRio_Event"
 * events carrying an action and an optional val1.
 */
public class GaldeRioActivity extends BaseActivity {
    /**
     * Filled by parseParams from the intent's JSON. A missing key leaves an empty string, or 0 for
     * the size.
     */
    private String editorUrl = null; // web doc editor url
    private String fileName = null;
    private String savePath = null;
    private int fileSize = 0;

    /**
     * Null until initEditor runs, which is why the lifecycle and back handlers check it.
     */
    EditorWebView editorView;
    private VipCenterFragment vipDialog;

    static String getSavePath(GaldeRioActivity activity) {
        return activity.savePath;
    }

    static void requestSave(GaldeRioActivity activity, String callbackUrl, BoolCallback callback) {
        activity.sendSave(callbackUrl, callback);
    }

    private void onBuyVip(BoolCallback callback, Object result) {
        sendAction("buy_vip");
        callback.onResult(null);
    }

    /**
     * A negative purchase result ends the flow with a tip toast, and the caller's callback is
     * never called. Otherwise the editor's VIP flag is refreshed before the prompt is shown.
     */
    private void onVipChecked(BoolCallback callback, Integer result) {
        if (result < 0) {
            ToastUtils.showShortToastResource(StringIds.editor_vip_tip);
            return;
        }
        editorView.setVIP(AccountManager.getInstance().isVipUser());
        editorView.showVipPrompt((value) -> onBuyVip(callback, value));
    }

    private void confirmExit(String status) {
        // Any non-null answer to the back-confirm request keeps the editor open; only null closes
        // it.
        if (status != null) {
            return;
        }
        editorView.close();
    }

    private void sendSave(String callbackUrl, BoolCallback callback) {
        sendAction("save");
        // The save event is sent and the callback succeeds at once with the given key; nothing
        // here waits for the React side.
        callback.onSuccess(callbackUrl);
    }

    private void sendAction(String action) {
        sendEditorEvent(action, null);
    }

    private void sendEditorEvent(String action, String val1) {
        if (MainActivity.instance == null) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putString("action", action);
        if (val1 != null) {
            params.putString("val1", val1);
        }
        ServiceModule.sendEvent("App_GaldeRio_Event", params);
    }

    /**
     * For a VIP user, the editor prompt alone stands between the request and the callback. Other
     * users first see the purchase dialog, which is created once and then reused.
     */
    void checkVipThen(BoolCallback callback) {
        if (AccountManager.getInstance().isVipUser()) {
            editorView.showVipPrompt((value) -> callback.onResult(null));
            return;
        }

        if (vipDialog == null) {
            vipDialog = new VipCenterFragment();
        }

        vipDialog.showPurchase(this, (result) -> onVipChecked(callback, (Integer) result));
    }

    void quitRestore() {
        finishEditor(true);
    }

    void finishEditor(boolean restore) {
        if (restore) {
            sendEditorEvent("quit", "restore");
        } else {
            // Example: with no editor view yet, as after a failed parse, the quit event carries an
            // empty val1.
            sendEditorEvent("quit", editorView != null && editorView.isSaved() ? "saved" : "");
        }
        // Posting to the UI thread lets callers on other threads end the activity. Called from
        // onCreate, it runs at once, so the isFinishing check there already sees it.
        runOnUiThread(this::finish);
    }

    void initEditor() {
        editorView = new EditorWebView(this);
        ViewGroup contentView = findViewById(IdIds.editorContainer);
        contentView.addView(editorView);

        editorView.setActivity(this);
        editorView.setVIP(AccountManager.getInstance().isVipUser());
        editorView.load(editorUrl, fileName, savePath, fileSize);
        editorView.setListener(new EditorCallback(this));
    }

    void parseParams() {
        String params = getIntent().getStringExtra("params");
        try {
            // A null extra becomes an empty string, which org.json rejects with a JSONException. A
            // missing extra therefore takes the catch path and finishes the activity.
            JSONObject data = new JSONObject(params == null ? "" : params);
            editorUrl = data.optString("editor_url");
            fileName = data.optString("filename");
            savePath = data.optString("save_filepath");
            fileSize = data.optInt("filesize", 0);
        } catch (JSONException e) {
            AppUtils.logError(e);
            finishEditor(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (editorView != null) {
            editorView.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (editorView == null) {
            return;
        }
        editorView.requestBackConfirm((value) -> {
            confirmExit((String) value);
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(null);
        if (!AccountManager.getInstance().isVipUser()) {
            initForFreeUser();
        }
        setContentView(LayoutIds.activityGaldeRio);

        parseParams();
        // True when parseParams failed and finishEditor has already called finish.
        if (isFinishing()) {
            return;
        }
        initEditor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (editorView != null) {
            editorView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (editorView != null) {
            editorView.onResume();
        }
    }
}
