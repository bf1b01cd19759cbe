/*
 * Collects account-level actions that forward to ApiClient and AccountManager: usage and error
 * reports, account cancellation, the upgrade prompt, feedback and complaints, and clipboard-style
 * debug commands. Server replies are turned into the caller's ResultCallback, with success mapped
 * to onSuccess(true) and failures passed through onError unchanged. handleDebugCommand changes
 * shared static state (AppConfig.apiType and apiType2, EditorSessions.sessionId,
 * AppUtils.logEnabled) and values persisted in KeyValueStore.
 */
package app.account;

import callback.ResultCallback;
import callback.BoolCallback;

import app.util.ClientParams;
import app.util.ClipboardUtil;

import android.app.Activity;

import app.dialog.ToastUtils;

import app.media.FileInfo;
import app.media.FileInfoFactory;

import market.MarketTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import app.account.AppConfig;
import app.util.AppUtils;
import app.util.KeyValueStore;

import model.UpgradeInfo;

public class DebugCommandHandler {
    private static DebugCommandHandler instance;

    public static DebugCommandHandler getInstance() {
        if (instance == null) {
            instance = new DebugCommandHandler();
        }
        return instance;
    }

    /**
     * Turns the builder's JSON into one text body by appending each entry of its "files" array as
     * a "[IMG]url[/IMG]" line. For example, "hi" with ["u1","u2"] becomes
     * "hi\n[IMG]u1[/IMG]\n[IMG]u2[/IMG]". The JSON must contain a "files" array, because its
     * length is read without a null check.
     */
    private void buildContentAndSend(RequestBuilder builder, HashMap extraParams, String email, ResultCallback callback, Boolean success) {
        JSONObject json = builder.buildJson(extraParams);

        String content = json.optString("content");
        JSONArray files = json.optJSONArray("files");
        for (int i = 0; i < files.length(); i++) {
            String url = files.optString(i);
            content += "\n[IMG]" + url + "[/IMG]";
        }

        sendFeedback(content, email, callback);
    }

    public void track(String eventName, Object... params) {
        ApiClient.getInstance().reportUsage(eventName, params);
    }

    /**
     * The outcome of the error report is dropped on both paths.
     */
    public void reportAppError(int code, String message) {
        ApiClient.getInstance().reportAppError(code, message, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }

    public void refreshSession() {
        ApiClient.getInstance().fetchOaid(4);
    }

    public String buildSignedUrl(String path, HashMap extraParams) {
        return ApiClient.getInstance().signRequest(path, extraParams);
    }

    /**
     * Logs out locally only after the server confirms the cancellation; on failure the session is
     * left as it is.
     */
    public void cancelAccount(ResultCallback callback) {
        ApiClient.getInstance().cancelAccount(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                AccountManager.getInstance().logout();
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Prompts only when server info exists and this build is older than its minVersion. With
     * buildNumber 120 and minVersion 125 the dialog shows; with buildNumber 125 it does not.
     */
    public void showUpgradeDialog(Activity activity) {
        UpgradeInfo info = AccountManager.getInstance().getAppInfo();
        if (info == null || AppConfig.buildNumber >= info.minVersion) {
            return;
        }
        MarketTools.getInstance().showRateDialogAsync(activity, info.title, info.message, AppConfig.appCode);
    }

    /**
     * The checks run in a fixed order: login code, then set code, then the exact "enable_log",
     * then substring commands. Returns true when the text was consumed as a command, so callers
     * can stop handling it.
     */
    public boolean handleDebugCommand(String cmd) {
        String[] code = ClipboardUtil.parseLoginCode(cmd);
        if (code != null) {
            // code[0] is the token and code[1] the uid; a non-numeric uid throws
            // NumberFormatException here.
            AppConfig.setUser(Integer.parseInt(code[1]), code[0]);
            ToastUtils.showToastText(code[1] + " logged in");
            return true;
        }

        String set = ClipboardUtil.parseSetCode(cmd);
        if (set != null) {
            EditorSessions.sessionId = set;
            ToastUtils.showToastText(set + " is set");
            return true;
        }

        if (cmd.equals("enable_log")) {
            AppUtils.logEnabled = true;
            KeyValueStore.putBoolean("LOG_ENABLE", true);
            ToastUtils.showToastText("LOG ENABLED");
            return true;
        }

        // Only the last character is taken as the value: "...apitype=3" gives "3", and
        // "...apitype=12" gives "2". "apitype2=" does not contain "apitype=", so the next branch
        // is still reachable.
        if (cmd.contains("change aippt apitype=")) {
            char api = cmd.charAt(cmd.length() - 1);
            AppConfig.apiType = String.valueOf(api);
            ToastUtils.showToastText("apitype = " + api);
            return true;
        }

        if (cmd.contains("change aippt apitype2=")) {
            char api = cmd.charAt(cmd.length() - 1);
            AppConfig.apiType2 = String.valueOf(api);
            ToastUtils.showToastText("apitype2 = " + api);
            return true;
        }

        if (cmd.contains("change editor=")) {
            char api = cmd.charAt(cmd.length() - 1);
            int editorType = 0;
            // A non-digit last character falls back to 0 (WPS). Digits other than 0 and 1 are
            // stored but show no toast.
            if (Character.isDigit(api)) {
                editorType = Character.getNumericValue(api);
            }
            KeyValueStore.putInt("debugEditorType", editorType);
            if (editorType == 0) {
                ToastUtils.showToastText("editor = WPS");
            } else if (editorType == 1) {
                ToastUtils.showToastText("editor = Only Office");
            }
            return true;
        }

        return false;
    }


    public void notifyDocSaved(String path, String downloadUrl) {
        FileInfo info = FileInfoFactory.create(path);
        // The name is rebuilt from its parts, e.g. "report" and "docx" give "report.docx".
        String fileName = info.fileName + "." + info.fileExt;
        ApiClient.getInstance().notifyDocSaved(fileName, downloadUrl);
    }

    public void startMainDelayed(Activity activity, Class clz) {
        // The logout and the first-launch reset happen at once; the main activity starts 1500 ms
        // later.
        AccountManager.getInstance().logout();
        AccountManager.getInstance().clearFirstLaunch();

        AppUtils.runDelayed(activity, 1500, new Runnable() {
            @Override
            public void run() {
                ClientParams.startMainActivity(activity);
            }
        });
    }

    public void sendFeedback(String text, String email, ResultCallback callback) {
        ApiClient.getInstance().submitFeedback(text, email, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }
        });
    }

    public void sendFeedbackWithFiles(HashMap extraParams, String email, ResultCallback callback) {
        RequestBuilder builder = RequestBuilder.getInstance();
        builder.setParams(extraParams);
        // The builder runs first, and the feedback text is only built from its JSON once it
        // reports a result.
        builder.execute(new BoolCallback() {
            @Override
            public void onResult(Object result) {
                buildContentAndSend(builder, extraParams, email, callback, (Boolean) result);
            }

            // A failed upload ends the request as the send's failure does.
            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }
        });
    }

    public void sendComplaint(String reason, String feedback, String contact, ResultCallback callback) {
        // Unlike sendFeedback, this sends reason, text and contact as separate fields.
        ApiClient.getInstance().submitFeedbackDetailed(reason, feedback, contact, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }
        });
    }
}
