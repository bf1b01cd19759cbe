/*
 * Downloads a URL to a file, then after a short delay shows a toast and signals the optional
 * completion. Success waits 1000 ms and shows the caller's text id. Failure waits 500 ms and shows
 * the download-failed text before passing the error on.
 */
package app.account;

import callback.BoolCallback;
import callback.ResultCallback;

import app.util.HttpUtils;

import android.app.Activity;

import app.dialog.ToastUtils;

import app.res.StringIds;

import app.util.AppUtils;

public class ProgressDialogHelper {
    private static ProgressDialogHelper instance;

    public static ProgressDialogHelper getInstance() {
        if (instance == null) {
            instance = new ProgressDialogHelper();
        }
        return instance;
    }

    public void downloadAndNotify(Activity activity, String url, String filePath,
                                  int successTextId, BoolCallback completion) {
        HttpUtils.downloadToFileChecked(url, filePath, new ResultCallback<String>() {
            @Override
            public void onSuccess(String localPath) {
                onDownloaded(localPath);
            }

            public void onDownloaded(String localPath) {
                // The local path is not passed on; completion receives null.
                AppUtils.postDelayed(1000, () -> {
                    ToastUtils.showShortToastResource(successTextId);
                    if (completion != null) {
                        completion.onSuccess(null);
                    }
                });
            }

            @Override
            public void onFailure(Object error) {
                AppUtils.postDelayed(500, () -> {
                    ToastUtils.showShortToastResource(StringIds.DOWNLOAD_FAILED);
                    if (completion != null) {
                        completion.onError(error);
                    }
                });
            }
        });
    }

    public void checkFileExists(String fileUrl, ResultCallback callback) {
        ApiClient.getInstance().checkFileExists(fileUrl, callback);
    }
}
