/*
 * Lifecycle observer that, when its owner is destroyed, dismisses the shared progress dialog
 * through ProgressDialogManager.
 */
package app.ui;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ProgressDismissObserver implements DefaultLifecycleObserver {
    @Override
    public void onDestroy(LifecycleOwner owner) {
        ProgressDialogManager.INSTANCE.dismiss();
    }

    ProgressDismissObserver() {
    }

}
