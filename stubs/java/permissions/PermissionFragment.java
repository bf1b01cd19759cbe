/*
 * Stand-in for the runtime-permission library that the app names as permissions.* and app.permissions.*
 * (its shape is that of XXPermissions; no registry serves it): the headless fragment that asks the system.
 */
package permissions;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Asks for the permissions once it is added, reports to the interceptor and removes itself. */
public final class PermissionFragment extends Fragment {

    private final ActivityResultLauncher<String[]> launcher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    /** All-files access (API 30 on) is granted on its settings page, not by a prompt. */
    private final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onResult(new HashMap<>()));

    private List<String> permissions;
    private PermissionListener interceptor;
    private PermissionRequest request;

    static void launch(FragmentActivity activity, List<String> permissions, PermissionListener interceptor, PermissionRequest request) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.interceptor = interceptor;
        fragment.request = request;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            // recreated by the system after the request's owner is gone
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        if (Build.VERSION.SDK_INT >= 30 && permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            settingsLauncher.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.fromParts("package", requireContext().getPackageName(), null)));
            return;
        }
        launcher.launch(PermissionUtils.requestable(permissions));
    }

    private void onResult(Map<String, Boolean> result) {
        FragmentActivity activity = requireActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (Boolean.TRUE.equals(result.get(permission)) || PermissionUtils.isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (denied.isEmpty()) {
            interceptor.onGranted(activity, permissions, granted, true, request);
        } else {
            boolean neverAskAgain = false;
            for (String permission : denied) {
                if (!permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && !shouldShowRequestPermissionRationale(permission)) {
                    neverAskAgain = true;
                }
            }
            interceptor.onDenied(activity, permissions, denied, neverAskAgain, request);
        }
        interceptor.onFinish(activity, permissions, false, request);
    }
}
