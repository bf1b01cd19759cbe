/*
 * Static helpers that turn text, string resource ids and error objects into toasts. Every toast
 * goes through showToast, which posts to the main looper, cancels the previous toast and shows a
 * new one; only the latest toast stays on screen, and callers may call from any thread.
 * showErrorWithFallback decides which message an error object gets. resolveMessage does a similar
 * mapping but returns the string instead of showing it.
 */
package app.dialog;

import app.util.StringUtils;

import app.net.ResultCode;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.priratra.globallibs.ui.UiUtils;

import app.account.AppConfig;
import app.util.AppUtils;

import model.ApiError;

import app.res.StringIds;

public abstract class ToastUtils {
    /**
     * Read and written only inside main-looper runnables, so access stays on the main thread.
     */
    private static Toast lastToast = null;

    public static void showToastResource(int resId) {
        String text = UiUtils.getStringRes(resId);
        showToastText(text);
    }

    public static void showLongToast(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static String resolveMessage(Object errorSource) {
        if (errorSource instanceof String) {
            return (String) errorSource;
        }
        // Non-string sources go through ApiError.toResultCode, and a null result falls back to
        // ResultCode.ERR, so a message resource is always looked up.
        ResultCode resultCode = ApiError.toResultCode(errorSource);
        if (resultCode == null) {
            resultCode = ResultCode.ERR;
        }
        int messageRes = resultCode.getMessageRes();
        return AppConfig.context.getString(messageRes);
    }

    public static void showShortToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    // 带时长的文字
    public static void showToast(String text, int duration) {
        // Creates a new Handler on the main looper for each call; the lambda captures text and
        // duration.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = Toast.makeText(AppConfig.context, text, duration);
            lastToast.show();
        });
    }

    // 默认短时长
    public static void showShortToastResource(int resId) {
        String text = UiUtils.getStringRes(resId);
        showShortToast(text);
    }

    // 带时长的资源
    public static void showToastResourceWithDuration(
            int stringResId, int duration
    ) {
        String text = UiUtils.getStringRes(stringResId);
        showToast(text, duration);
    }

    // 默认短时长
    public static void showToastText(String text) {
        showShortToast(text);
    }

    public static void showNetworkError() {
        showErrorResource(StringIds.network_error);
    }

    public static void showError(Object errorInfo) {
        showErrorWithFallback(errorInfo, StringIds.operation_failed);
    }

    public static void showLoadFailed() {
        showErrorResource(StringIds.load_failed);
    }

    // description是字符串资源id
    public static void showErrorResource(int description) {
        showErrorWithFallback(null, description);
    }

    public static void showErrorWithFallback(
            Object errorInfo, int description
    ) {
        // Order matters: an Integer is treated as a string resource id and a String as the message
        // itself. An ApiError's own non-empty message wins before its result code is considered.
        if (errorInfo instanceof Integer) {
            String text = null;
            try {
                text = UiUtils.getStringRes((Integer) errorInfo);
            } catch (Resources.NotFoundException e) {
                AppUtils.log("找不到资源id:" + errorInfo);
            }
            // If the lookup throws NotFoundException, text stays null; a missing id 42 then shows
            // "error: 42" instead of failing.
            showToastText(text == null ? "error: " + errorInfo : text);
            return;
        }
        if (errorInfo instanceof String) {
            showToastText((String) errorInfo);
            return;
        }
        if (errorInfo instanceof ApiError) {
            ApiError apiError = (ApiError) errorInfo;
            if (!StringUtils.isEmpty(apiError.message)) {
                showToastText(apiError.message);
                return;
            }
        }
        // showErrorResource passes null here, so its description appears when toResultCode yields
        // null for that input.
        ResultCode resultCode = ApiError.toResultCode(errorInfo);
        if (resultCode == null) {
            showShortToastResource(description);
            return;
        }
        // AUTH_ERR results show nothing at all.
        if (resultCode == ResultCode.AUTH_ERR) {
            // 授权错误不提示
            return;
        }
        // Result-code messages use the long duration, while the fallback above uses the short one.
        showToastResourceWithDuration(resultCode.getMessageRes(), Toast.LENGTH_LONG);
    }

    public static void showSaveFailed() {
        showShortToastResource(StringIds.save_failed);
    }

    public static void showDeleteFailed() {
        showErrorResource(StringIds.delete_failed);
    }

    public static void showUnknownError() {
        showErrorResource(StringIds.unknown_error);
    }

    public static void showErrorWithDefault(Object errorInfo) {
        showErrorWithFallback(errorInfo, StringIds.unknown_error);
    }

    public static void showRetryFailed() {
        showErrorResource(StringIds.retry_failed);
    }

    // 信息未填写完整
    public static void showIncomplete() {
        showShortToastResource(com.velritec.officer.R.string.msg_incomplete);
    }
}
