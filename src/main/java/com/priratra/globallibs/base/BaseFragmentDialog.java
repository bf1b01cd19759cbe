package com.priratra.globallibs.base;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import base.BaseDialogFragment;

/**
 * Dialog fragment opened with pop(Activity). safeShow and safeHide show or dismiss any dialog
 * fragment without throwing when the activity is gone or its state is saved.
 */
public class BaseFragmentDialog extends BaseDialogFragment {

    public void pop(Activity activity) {
        show(activity);
    }

    public static void safeShow(FragmentActivity activity, DialogFragment dialog) {
        if (activity == null || dialog == null || activity.isFinishing() || activity.isDestroyed() || dialog.isAdded())
            return;
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, dialog.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public static void safeHide(DialogFragment dialog) {
        if (dialog != null && dialog.isAdded())
            dialog.dismissAllowingStateLoss();
    }
}
