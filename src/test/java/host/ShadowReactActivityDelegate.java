package host;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: a ReactActivity would start the JavaScript runtime (native code) and show its root view. No JavaScript
 * runs on a JVM; the start and the tests call the registered modules themselves.
 */
@Implements(ReactActivityDelegate.class)
public class ShadowReactActivityDelegate {
    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onDestroy() {
    }

    @Implementation
    public boolean onBackPressed() {
        return false;
    }

    @Implementation
    public boolean onNewIntent(Intent intent) {
        return false;
    }

    @Implementation
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Implementation
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
