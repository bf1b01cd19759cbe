/*
 * Checks storage access and reacts to permission-request events with dialogs. hasAllFilesAccess
 * asks Environment on Android 11 and up, and checks the legacy read and write permissions below
 * that. PermissionCallback shows an explanatory tip when a request starts and dismisses it when
 * the request finishes. When a denial is marked never-ask-again, it offers a confirm dialog that
 * opens the app's system settings page. The tip is held in pendingDialog from onRequest to
 * onFinish, and the field keeps only the latest tip for the instance.
 */
package app.files;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.SimpleMessageDialogFragment;
import app.ui.ConfirmDialogFragment;

import app.account.AppConfig;
import app.util.AppUtils;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import permissions.PermissionListener;
import permissions.PermissionRequest;
import permissions.PermissionUtils;

import app.res.StringIds;

import tips.PermissionTip;

public final class StoragePermissions {
    public static final StoragePermissions INSTANCE = new StoragePermissions();

    private StoragePermissions() {
    }

    public final boolean hasAllFilesAccess() {
        // From R (API 30), all-files access is the special external-storage-manager grant. Below
        // it, the write and read permissions are passed to PermissionUtils.isGranted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : PermissionUtils.isGranted(AppConfig.appContext, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    public static final class PermissionCallback implements PermissionListener {
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Tip dialog shown by onRequest, kept so that onFinish can dismiss it. It is null when no
         * tip is held.
         */
        private SimpleMessageDialogFragment pendingDialog;

        /**
         * Chooses the hint string for a permission and formats the app name into it twice. Both
         * storage permissions share one hint, images and video share another, and an unlisted
         * permission gives an empty message.
         */
        private final String getPermissionMessage(String permission) {
            String appName = AppUtils.getAppName();
            switch (permission) {
                case "android.permission.CAMERA":
                    String string = AppConfig.appContext.getString(StringIds.cameraPermissionHint, appName, appName);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    return string;
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    String string2 = AppConfig.appContext.getString(StringIds.storagePermissionHint, appName, appName);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    return string2;
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO":
                    String string3 = AppConfig.appContext.getString(StringIds.mediaPermissionHint, appName, appName);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    return string3;
                case "android.permission.READ_MEDIA_AUDIO":
                    String string4 = AppConfig.appContext.getString(StringIds.audioPermissionHint, appName, appName);
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    return string4;
                case "android.permission.RECORD_AUDIO":
                    String string5 = AppConfig.appContext.getString(StringIds.recordAudioPermissionHint, appName, appName);
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                    return string5;
                default:
                    return "";
            }
        }

        /**
         * Confirm opens the app settings. The dialog goes through showSafely, so it is deferred if
         * the activity has already saved its state.
         */
        private final void showSettingsDialog(AppCompatActivity activity, String permission) {
            String message = getPermissionMessage(permission);
            DialogFragment confirmDialogFragment = ConfirmDialogFragment.Companion.newInstance(AppConfig.appContext.getString(StringIds.dialogTitle), message, AppConfig.appContext.getString(StringIds.cancel), AppConfig.appContext.getString(StringIds.confirm), false, false).setListener(() -> openAppSettings(activity));
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
            DialogHelper.showSafely(confirmDialogFragment, fragmentManager);
        }

        /**
         * An APPLICATION_DETAILS_SETTINGS intent with a package URI for this app opens its page in
         * system settings.
         */
        private static final void openAppSettings(AppCompatActivity activity) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }

        @Override
        public void onGranted(Activity activity, List allPermissions, List grantedPermissions, boolean allGranted, PermissionRequest permissionRequest) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(allPermissions, "allPermissions");
            Intrinsics.checkNotNullParameter(grantedPermissions, "grantedPermissions");
            // A grant only runs the interface's default handling; the tip is cleared in onFinish
            // instead.
            PermissionListener.super.onGranted(activity, allPermissions, grantedPermissions, allGranted, permissionRequest);
        }

        @Override
        public void onFinish(Activity activity, List allPermissions, boolean skipped, PermissionRequest permissionRequest) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(allPermissions, "allPermissions");
            PermissionListener.super.onFinish(activity, allPermissions, skipped, permissionRequest);
            // dismissSafely also clears a deferred show of the tip, so a tip still waiting for a
            // resume never appears after the request ends.
            SimpleMessageDialogFragment simpleMessageDialogFragment = this.pendingDialog;
            if (simpleMessageDialogFragment != null) {
                DialogHelper.dismissSafely(simpleMessageDialogFragment);
            }
            this.pendingDialog = null;
        }

        @Override
        public void onDenied(Activity activity, List allPermissions, List deniedPermissions, boolean neverAskAgain, PermissionRequest permissionRequest) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(allPermissions, "allPermissions");
            Intrinsics.checkNotNullParameter(deniedPermissions, "deniedPermissions");
            PermissionListener.super.onDenied(activity, allPermissions, deniedPermissions, neverAskAgain, permissionRequest);
            // Only a permanent denial shows the settings dialog, and it uses only the first
            // permission of the request. The cast means the activity must be an AppCompatActivity.
            if (neverAskAgain) {
                showSettingsDialog((AppCompatActivity) activity, (String) CollectionsKt.first(allPermissions));
            }
        }

        @Override
        public void onRequest(Activity activity, List allPermissions, PermissionRequest permissionRequest) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(allPermissions, "allPermissions");
            PermissionListener.super.onRequest(activity, allPermissions, permissionRequest);
            // The tip is skipped when AppUtils.isPermissionTipDisabled returns true or when the
            // permission list is empty.
            if (!AppUtils.isPermissionTipDisabled()) {
                String permission = (String) CollectionsKt.firstOrNull(allPermissions);
                if (permission != null) {
                    SimpleMessageDialogFragment tipDialog;
                    // explain why the permission is needed while the system prompt is shown
                    switch (permission) {
                        case "android.permission.MANAGE_EXTERNAL_STORAGE": {
                            // On API 30 and up this permission gets no tip, and pendingDialog is
                            // left unchanged.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                return;
                            }
                            String title = PermissionTip.STORAGE.getTitle();
                            String[] tips = PermissionTip.STORAGE.getTip();
                            Intrinsics.checkNotNullExpressionValue(tips, "getTip(...)");
                            // Only the first tip string of the PermissionTip entry is shown;
                            // ArraysKt.first throws if that array is empty.
                            tipDialog = SimpleMessageDialogFragment.newInstance(title, (String) ArraysKt.first(tips));
                            break;
                        }
                        // Image-media and legacy write requests share the storage tip with the
                        // pre-R manage-storage case.
                        case "android.permission.READ_MEDIA_IMAGES":
                        case "android.permission.WRITE_EXTERNAL_STORAGE": {
                            String title = PermissionTip.STORAGE.getTitle();
                            String[] tips = PermissionTip.STORAGE.getTip();
                            Intrinsics.checkNotNullExpressionValue(tips, "getTip(...)");
                            tipDialog = SimpleMessageDialogFragment.newInstance(title, (String) ArraysKt.first(tips));
                            break;
                        }
                        case "android.permission.CAMERA": {
                            String title = PermissionTip.CAMERA.getTitle();
                            String[] tips = PermissionTip.CAMERA.getTip();
                            Intrinsics.checkNotNullExpressionValue(tips, "getTip(...)");
                            tipDialog = SimpleMessageDialogFragment.newInstance(title, (String) ArraysKt.first(tips));
                            break;
                        }
                        default:
                            // Other permissions return here without touching pendingDialog, so a
                            // tip reference from an earlier request stays in place.
                            return;
                    }
                    // The tip is stored before it is shown, so onFinish can dismiss it even while
                    // its show is deferred.
                    this.pendingDialog = tipDialog;
                    if (tipDialog != null) {
                        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                        DialogHelper.showSafely(tipDialog, fragmentManager);
                    }
                }
            }
        }
    }
}
