/*
 * Stand-in for the runtime-permission library that the app names as permissions.* and app.permissions.*
 * (its shape is that of XXPermissions' interceptor; no registry serves it). Only the members the app calls.
 */
package permissions;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Intercepts the steps of a request. The defaults do the work: onRequest asks the system through a
 * headless fragment, onGranted and onDenied hand the result to the request's callback.
 */
public interface PermissionListener {

    default void onRequest(Activity activity, List<String> allPermissions, PermissionRequest request) {
        PermissionFragment.launch((FragmentActivity) activity, allPermissions, this, request);
    }

    default void onGranted(Activity activity, List<String> allPermissions, List<String> grantedPermissions, boolean allGranted, PermissionRequest request) {
        if (request != null) {
            request.onGranted(grantedPermissions, allGranted);
        }
    }

    default void onDenied(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean neverAskAgain, PermissionRequest request) {
        if (request != null) {
            request.onDenied(deniedPermissions, neverAskAgain);
        }
    }

    default void onFinish(Activity activity, List<String> allPermissions, boolean skipped, PermissionRequest request) {
    }
}
