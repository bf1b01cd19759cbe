/*
 * Lets React pick, open, size-check and upload one file at a time. selectFile, openFilePath and
 * recvShareFile each replace the shared selectedFile. getSelectedFileSize, getInAppBySelectedFile
 * and uploadSelectedFile then act on whatever is selected at the time of the call, so a selection
 * has to come first. An upload goes through CacheFileManager only after checkFilesize allows the
 * size for the given VIP flag.
 */
package com.velritec.libs;

import callback.BoolCallback;
import callback.FileCallback;

import app.account.CacheFileManager;
import app.account.EditorSessions;
import app.dialog.ToastUtils;
import app.media.FileInfo;
import app.media.FileInfoFactory;

import app.res.StringRes;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

import document.DocumentTools;

import app.util.AppUtils;

public class FileSelectorModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    /**
     * Set by the three select or open methods; only selectFile clears it, at its start.
     */
    private FileInfo selectedFile = null;
    /**
     * 10 MiB, or 10,485,760 bytes: the largest size allowed without VIP.
     */
    private static final int FILESIZE_NEED_VIP = 10 * 1024 * 1024;
    /**
     * 100 MiB, or 104,857,600 bytes: the largest size allowed at all. It fits in an int, so the
     * size cast in uploadSelectedFile keeps its value once the check has passed.
     */
    private static final int FILESIZE_MAX_LIMIT = 100 * 1024 * 1024;

    public FileSelectorModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "FileSelectorModule";
    }

    @ReactMethod
    public void recvShareFile(Promise promise) {
        this.selectedFile = FileInfoFactory.fromUri(ShareFileModule.shareUri);
        AppUtils.runOnMainThread(() -> promise.resolve(selectedFile.getFullName()));
    }

    @ReactMethod
    public void openFilePath(String filePath, Promise promise) {
        this.selectedFile = FileInfoFactory.fromPath(filePath);
        promise.resolve(selectedFile.getFullName());
    }

    @ReactMethod
    public void getSelectedFileSize(Promise promise) {
        if (selectedFile == null) {
            promise.resolve(0);
            return;
        }
        // The bridge carries numbers as Integer or Double, not Long.
        promise.resolve((double) selectedFile.fileSize);
    }

    @ReactMethod
    public void getInAppBySelectedFile(Promise promise) {
        // On failure the promise resolves with null after an error toast instead of rejecting, so
        // the caller only sees a missing path.
        EditorSessions.getInstance().openWith(selectedFile, "edit", new BoolCallback() {
            @Override
            public void onResult(Object uri) {
                resolveResult((String) uri);
            }

            @Override
            public void onFailure(Object err) {
                ToastUtils.showErrorWithDefault(err);
                promise.resolve(null);
            }

            public void resolveResult(String inAppPath) {
                promise.resolve(inAppPath);
            }
        });
    }

    @ReactMethod
    public void selectFile(int filetype, int sheet, Promise promise) {
        // Cleared first, so a cancelled or empty pick leaves no earlier file for later calls.
        selectedFile = null;

        // The picker starts on the current activity's UI thread, and the cast requires that
        // activity to be an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) getReactApplicationContext().getCurrentActivity();
        activity.runOnUiThread(() -> {
            DocumentTools.getInstance().pickFile(activity, filetype, sheet, new BoolCallback() {
                @Override
                public void onResult(Object files) {
                    onFilesPicked((List<FileInfo>) files);
                }

                private void resolveSelected(Promise promise) {
                    promise.resolve(selectedFile.getFullName());
                }

                public void onFilesPicked(List<FileInfo> results) {
                    // An empty pick settles the call with null.
                    if (results == null || results.isEmpty()) {
                        AppUtils.runOnMainThread(() -> promise.resolve(null));
                        return;
                    }
                    // Only the first picked file is kept; the others are dropped.
                    selectedFile = results.get(0);
                    AppUtils.runOnMainThread(() -> resolveSelected(promise));
                }
            });
        });
    }

    // result: {fileurl, filesize}
    @ReactMethod
    public void uploadSelectedFile(int filetype, boolean vip, Promise promise) {
        String errMsg = null;
        if (selectedFile == null) {
            // With nothing selected, the call rejects with an empty code and message; a size
            // failure below carries its message instead.
            promise.reject("", "");
            return;
        }

        errMsg = checkFilesize(vip);
        if (errMsg != null) {
            promise.reject("", errMsg);
            return;
        }

        // The size is taken now: another select or open call may replace the selection meanwhile.
        long fileSize = selectedFile.fileSize;
        CacheFileManager.getInstance().uploadFromUri(selectedFile.uri, new FileCallback() {
            @Override
            public void onError(Object msg) {
                promise.reject("", "");
            }

            @Override
            public void onSuccess(String path) {
                WritableMap result = Arguments.createMap();
                result.putString("fileurl", path);
                result.putInt("filesize", (int) fileSize);
                promise.resolve(result);
            }
        });
    }

    /**
     * Example: a 50 MiB file returns the VIP message when vip is false and null when vip is true.
     * A 150 MiB file fails the first check whatever the flag.
     */
    private String checkFilesize(boolean vip) {
        long fileSize = selectedFile.fileSize;
        if (fileSize > FILESIZE_MAX_LIMIT) {
            return StringRes.sizeLimitMessage(100);
        }

        // Both comparisons are strict, so a file of exactly 10,485,760 bytes passes without VIP.
        if (!vip && fileSize > FILESIZE_NEED_VIP) {
            return StringRes.vipSizeMessage(10);
        }

        return null;
    }
}
