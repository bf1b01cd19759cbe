/*
 * Starts document conversions through DocApi and finishes them by writing the result to local
 * storage. sendTyped, sendPdf and downloadToFile ask the service for a converted file and download
 * its URL to a target path, while exportExcel and exportTable ask for page images and save them
 * with MediaSaver. Each path may first prompt for a password, then shows a progress dialog, calls
 * the service, and ends in finishWithError or finishWithResult. Those two dismiss that dialog,
 * clear currentActivity and notify the caller's BoolCallback. Dialogs, permission requests and
 * thread hops all use the static currentActivity, so it must be set before each call.
 */
package app.export;

import callback.BoolCallback;
import callback.ResultCallback;

import app.util.ClipboardUtil;
import util.PasswordPolicy;
import app.util.StringUtils;

import permissions.PermissionUtils;

import app.dialog.InputDialogHelper;
import app.dialog.TimedProgressDialogFragment;
import app.dialog.SheetPickerDialogFragment;

import app.res.StringIds;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.account.DocApi;
import app.media.FileInfo;
import app.media.MediaSaver;

import com.priratra.globallibs.ui.UiUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;

public abstract class DocumentExporter {
    /**
     * When false, createProgressDialog builds the dialog without showing it, and the finish
     * methods still dismiss it.
     */
    public static boolean attachToActivity = true;
    /**
     * Shared by every request as the host for the password prompt, progress dialog, sheet picker
     * and storage permission. dismissAndFail and dismissAndSucceed reset it to null, so callers
     * must set it again before each export.
     */
    public static Activity currentActivity;

    /**
     * Package-private so the callback classes can end a request with a failure. o carries the
     * error, or null when the reply was empty.
     */
    static void finishWithError(TimedProgressDialogFragment progress,
                                BoolCallback result, Object o) {
        dismissAndFail(progress, result, o);
    }

    static void finishWithResult(TimedProgressDialogFragment progress,
                                 BoolCallback result, Object o) {
        dismissAndSucceed(progress, result, o);
    }

    public static void sendTyped(FileInfo info, String format, String targetPath,
                                 String password, HashMap<String, Object> extras, BoolCallback result) {
        // A fresh map is made for each call and "to" is put before extras, so extras can override
        // it: for example, extras {"to":"docx"} replaces the default "pdf" with "docx".
        HashMap<String, Object> params = new HashMap<>();
        params.put("to", format);
        if (extras != null) params.putAll(extras);

        sendRequest(info, password, params, targetPath, result);
    }

    /**
     * url, from and possibly pwd are added to the caller's params map in place before sending.
     */
    public static void sendRequest(FileInfo info, String password,
                                   HashMap<String, Object> params,
                                   String targetPath, BoolCallback result) {

        sendWithPasswordPrompt(info, password, params, targetPath, result);
    }

    private static void sendWithPasswordPrompt(FileInfo info, String password,
                                               HashMap<String, Object> params,
                                               String targetPath, BoolCallback result) {

        // Prompts only when no password was passed and the policy says the file needs one. If the
        // prompt is cancelled or the activity is gone, the lambda receives null and the request
        // goes out with no pwd key.
        if (StringUtils.isEmpty(password) && PasswordPolicy.needsPassword(info)) {
            requestPassword(pwd ->
                    sendWithPassword(info, (String) pwd, params, targetPath, result));
        } else {
            sendWithPassword(info, password, params, targetPath, result);
        }
    }

    private static void sendWithPassword(FileInfo info, String password,
                                         HashMap<String, Object> params,
                                         String targetPath, BoolCallback result) {

        params.put("url", info.uri);
        params.put("from", info.fileExt);
        // Null or empty passwords are left out of the request entirely.
        if (!StringUtils.isEmpty(password)) params.put("pwd", password);

        TimedProgressDialogFragment progress = createProgressDialog();

        // The reply carries a file URL, which SendToFileCallback downloads to targetPath before
        // the caller is notified.
        DocApi.getInstance().docToPdf(params,
                new SendToFileCallback(progress, result, targetPath));
    }

    public static void exportExcel(FileInfo info, String password,
                                   int outType, int landscape, int gridlines,
                                   int center, int sheet, BoolCallback result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("outtype", outType);
        params.put("excelislandscape", landscape);
        params.put("excelnotshowgridlines", gridlines);
        params.put("exceliscenter", center);
        // The sheet argument is shifted by one before sending, so index 0 goes out as
        // excelsheetindex 1.
        params.put("excelsheetindex", sheet + 1);

        exportWithPasswordPrompt(info, password, params, result);
    }

    public static void exportTable(FileInfo info, String password,
                                   JSONObject sheet, BoolCallback result) {

        // The picker is shown first and its listener set afterwards. Once the user picks, the
        // export takes all of its options, the sheet index included, from the dialog's fields.
        SheetPickerDialogFragment dialog = new SheetPickerDialogFragment();
        dialog.sheetInfo = sheet;
        dialog.sheetFile = info;
        dialog.show(currentActivity);

        dialog.listener = new BoolCallback() {
            public void exportSelectedSheet(Integer selectedSheet) {
                // The dialog fields map in order to the outType, landscape, gridlines, center and
                // sheet arguments of exportExcel.
                exportExcel(info, password, dialog.sortOrder,
                        dialog.layoutMode, dialog.includeHeader,
                        dialog.includeFooter, dialog.activeSheetIndex, result);
            }

            @Override public void onResult(Object o) { exportSelectedSheet((Integer) o); }
            // A reset signal is passed to the caller's callback unchanged.
            @Override public void onReset(Object o) { result.onReset(o); }
        };
    }

    private static void exportWithPasswordPrompt(FileInfo info, String password,
                                                 HashMap<String, Object> params, BoolCallback result) {
        if (StringUtils.isEmpty(password) && PasswordPolicy.needsPassword(info)) {
            requestPassword(pwd ->
                    exportFiles(info, (String) pwd, params, result));
        } else {
            exportFiles(info, password, params, result);
        }
    }

    private static void exportFiles(FileInfo info, String password,
                                    HashMap<String, Object> params, BoolCallback result) {

        // This image route uses the keys type and password, where the PDF route uses from and pwd.
        params.put("type", info.fileExt);
        params.put("url", info.uri);
        if (!StringUtils.isEmpty(password)) params.put("password", password);

        TimedProgressDialogFragment progress = createProgressDialog();

        DocApi.getInstance().docToPic(params, new ResultCallback() {
            public void handleResult(JSONObject res) {
                // A null reply and a reply without a result array both end as a failure with a
                // null payload.
                if (res == null) {
                    finishWithError(progress, result, null);
                    return;
                }

                JSONArray arr = res.optJSONArray("result");
                if (arr == null) {
                    finishWithError(progress, result, null);
                    return;
                }

                // Every saved image shares one base name, built from the file name plus a suffix.
                String name = info.getNameWithSuffix(ClipboardUtil.fileNameSuffix(0));
                String[] urls = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    urls[i] = arr.optString(i);
                }

                // currentActivity must be an AppCompatActivity here or the cast throws. The answer
                // comes on a network thread; the permission request runs on the UI thread.
                currentActivity.runOnUiThread(() -> PermissionUtils.requestStorage((AppCompatActivity) currentActivity, granted -> {
                    // A refused permission fails the request with the permission-denied string id
                    // as its payload.
                    if (!granted) {
                        finishWithError(progress, result, StringIds.storagePermissionDenied);
                        return;
                    }

                    // Saving runs on a new thread so the image downloads stay off the UI thread.
                    // The outcome goes back to the UI thread before the dialog is dismissed and
                    // the caller notified.
                    new Thread(() -> {
                        boolean success = MediaSaver
                                .saveImagesFromUrls(name, urls);

                        currentActivity.runOnUiThread(() -> {
                            if (!success) {
                                finishWithError(progress, result, null);
                            } else {
                                finishWithResult(progress, result, null);
                            }
                        });
                    }).start();
                }));
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((JSONObject) o);
            }

            @Override
            public void onFailure(Object o) {
                // A failed conversion call passes its error object through to the caller
                // unchanged.
                DocumentExporter.finishWithError(progress, result, o);
            }
        });
    }

    public static void sendPdf(FileInfo info, String targetPath, BoolCallback result) {
        sendPdfWithOptions(info, targetPath, null, result);
    }

    public static void sendPdfWithOptions(FileInfo info, String targetPath,
                                          HashMap<String, Object> extras, BoolCallback result) {

        sendTyped(info, "pdf", targetPath, null, extras, result);
    }

    private static void dismissAndFail(TimedProgressDialogFragment progress,
                                       BoolCallback result, Object o) {
        // currentActivity is cleared before the caller is notified, so the caller's callback
        // already sees it as null.
        progress.dismissDialog();
        currentActivity = null;
        result.onFailure(o);
    }

    private static void dismissAndSucceed(TimedProgressDialogFragment progress,
                                          BoolCallback result, Object o) {
        progress.dismissDialog();
        currentActivity = null;
        result.onResult(o);
    }

    private static void fetchToFile(HashMap<String, Object> params,
                                    String filePath, BoolCallback result) {

        TimedProgressDialogFragment progress = createProgressDialog();

        DocApi.getInstance().pdfToDoc(params,
                new FetchToFileCallback(progress, result, filePath));
    }

    public static void downloadToFile(FileInfo info, HashMap<String, Object> params,
                                      String filePath, BoolCallback result) {
        params.put("url", info.uri);
        fetchToFile(params, filePath, result);
    }

    protected static TimedProgressDialogFragment createProgressDialog() {
        AppUtils.logEvent("showProgressBar");
        TimedProgressDialogFragment progress = new TimedProgressDialogFragment();
        progress.titleResId = StringIds.progressTitle;
        // The dialog object is returned even when it is not shown, so the finish methods can
        // always call dismissDialog on it.
        if (attachToActivity) {
            progress.show(currentActivity);
        }
        return progress;
    }

    // Asks the user for the document password; passes null when the activity is gone.
    private static void requestPassword(BoolCallback callback) {

        if (UiUtils.isActivityGone(currentActivity)) {
            callback.onResult(null);
            return;
        }

        // The dialog is shown on the main thread because callers may arrive from other threads.
        // Its preset text is empty.
        AppUtils.runOnMainThread(() ->
                InputDialogHelper.getInstance().showInputDialog(currentActivity, StringIds.inputTitle,
                        "", new InputPromptCallback(callback)));
    }
}
