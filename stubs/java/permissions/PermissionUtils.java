/*
 * Stand-in for the runtime-permission library that the app names as permissions.* and app.permissions.*
 * (its PermissionUtils.isGranted; no registry serves it), and the one home of the app's requesters that
 * answer with a boolean (requestStorage, requestCamera).
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.permissions.PermissionBuilder;

public final class PermissionUtils {

    /** The answer of a boolean requester: true when every permission asked for is granted. */
    public interface Result {
        void onResult(boolean granted);
    }

    private PermissionUtils() {
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT >= 30 ? !Environment.isExternalStorageManager()
                        : !isGranted(context, requestable(Collections.singletonList(permission)))) {
                    return false;
                }
                continue;
            }
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** What the system prompt is asked for: all-files access below API 30 is read and write storage. */
    static String[] requestable(List<String> permissions) {
        List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                asked.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                asked.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                asked.add(permission);
            }
        }
        return asked.toArray(new String[0]);
    }

    /** Reading and saving pictures and files in shared storage. */
    public static void requestStorage(Activity activity, Result result) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= 29) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        request(activity, permissions, result);
    }

    public static void requestCamera(Activity activity, Result result) {
        request(activity, new String[]{Manifest.permission.CAMERA}, result);
    }

    private static void request(Activity activity, String[] permissions, Result result) {
        PermissionBuilder.from(activity).permissions(permissions).request(new PermissionRequest() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                result.onResult(all);
            }

            @Override
            public void onDenied(List<String> denied, boolean neverAskAgain) {
                result.onResult(false);
            }
        });
    }
}
