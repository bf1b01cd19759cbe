/*
 * Shows short toasts and keeps only the latest on screen: tip posts to the activity's UI thread,
 * and showToast cancels the Toast held in mToast before making a new one.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.R;

public class Tips {

    /**
     * Last toast shown; shared by all callers, so any new tip replaces the current one.
     */
    private static Toast mToast;

    public static void tip(final Activity context, String strMsg) {
        context.runOnUiThread(() -> showToast(context, strMsg));
    }

    public static void tip(final Activity context, int resId) {
        tip(context, context.getResources().getString(resId));
    }


    /**
     * 显示Toast
     */
    public static void showToast(Context context, String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Shows a long toast from the application context, so no activity is needed.
     */
    public static void launchPlayStore() {
        Toast.makeText(AppInfo.appContext, R.string.googleplay_keep_active, Toast.LENGTH_LONG).show();
    }

    public static void tipSysErr(final Activity context) {
        tip(context, com.priratra.langlibs.R.string.lb_operation_failed);
    }

    public static void tipSysOK(final Activity context) {
        tip(context, com.priratra.langlibs.R.string.lb_operation_successful);
    }
}
