/*
 * The test requests the camera permission through PermissionBuilder, with
 * StoragePermissions.PermissionCallback as the interceptor. While the request is open, a
 * SimpleMessageDialogFragment tagged with its class name is expected on the activity. The test
 * answers the system request itself: it grants through the shadow application and calls
 * onRequestPermissionsResult with the recorded request. It then expects the grant to reach
 * onGranted and the tip to be removed.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AppConfig;
import app.dialog.SimpleMessageDialogFragment;

import com.priratra.globallibs.AppInfo;
import app.permissions.PermissionBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import permissions.PermissionRequest;

/** The interceptor PrivacyGate installs: a tip while the system asks, the answer reported, the tip gone. */
@RunWith(RobolectricTestRunner.class)
public class StoragePermissionsTest {

    @Test
    public void theCameraTipShowsWhileTheSystemAsksAndTheGrantIsReported() {
        // what MainApplication does at start (it is not the manifest's application yet)
        AppInfo.appContext = RuntimeEnvironment.getApplication();
        AppConfig.init(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> granted = new ArrayList<>();
        PermissionBuilder.from(activity).permissions(new String[]{Manifest.permission.CAMERA})
                .interceptor(new StoragePermissions.PermissionCallback())
                .request(new PermissionRequest() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        granted.addAll(permissions);
                    }
                });
        // Idling the main looper runs the posted work, so the tip fragment is committed before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The tip is found by its class name as the tag, both here and in the final check.
        String tag = SimpleMessageDialogFragment.class.getName();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(tag));

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Granting at the shadow application makes later permission checks pass; the call below
        // delivers the same answer to the activity.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The request code and permissions come from Robolectric's record, so the result matches
        // the pending request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Manifest.permission.CAMERA), granted);
        // After the result and an idle, no fragment with the tip's tag remains.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }
}
