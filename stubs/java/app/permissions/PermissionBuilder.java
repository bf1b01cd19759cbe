/*
 * Stand-in for the runtime-permission library that the app names as permissions.* and app.permissions.*
 * (its shape is that of XXPermissions' with/permission/interceptor/request; no registry serves it).
 * Only the members the app calls.
 */
package app.permissions;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permissions.PermissionListener;
import permissions.PermissionRequest;
import permissions.PermissionUtils;

/**
 * from(activity).permissions(...).interceptor(...).request(callback). Permissions already granted skip
 * the system prompt: the interceptor gets onGranted and onFinish(skipped = true).
 */
public final class PermissionBuilder {

    private final Context context;
    private List<String> permissions = new ArrayList<>();
    private PermissionListener interceptor = new PermissionListener() {
    };

    private PermissionBuilder(Context context) {
        this.context = context;
    }

    public static PermissionBuilder from(Context context) {
        return new PermissionBuilder(context);
    }

    public PermissionBuilder permissions(String[] permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
        return this;
    }

    public PermissionBuilder interceptor(PermissionListener interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(PermissionRequest callback) {
        Activity activity = (Activity) context;
        if (PermissionUtils.isGranted(context, permissions.toArray(new String[0]))) {
            interceptor.onGranted(activity, permissions, permissions, true, callback);
            interceptor.onFinish(activity, permissions, true, callback);
            return;
        }
        interceptor.onRequest(activity, permissions, callback);
    }
}
