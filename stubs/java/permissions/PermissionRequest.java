/*
 * Stand-in for the runtime-permission library that the app names as permissions.* and app.permissions.*
 * (its shape is that of XXPermissions; no registry serves it). Only the members the app calls.
 */
package permissions;

import java.util.List;

/**
 * The result of a permission request: onGranted(all, true) when every permission is granted, otherwise
 * onDenied(denied, neverAskAgain) once.
 */
public interface PermissionRequest {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean neverAskAgain) {
    }
}
