/*
 * Sends one uri with ACTION_SEND, either through the system chooser or straight to a preset app.
 * Each Target holds a package and an optional activity, and share reports whether an activity was
 * started.
 */
package app.files;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Sends one file to WeChat, QQ or the system share sheet with ACTION_SEND. share returns false when the
 * target app is not installed or the intent cannot be started.
 */
public final class ShareLauncher {

    public enum Target {
        WX("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
        QQ("com.tencent.mobileqq", null),
        OTHER(null, null);

        final String packageName;
        final String activityName;

        Target(String packageName, String activityName) {
            this.packageName = packageName;
            this.activityName = activityName;
        }
    }

    private ShareLauncher() {
    }

    public static boolean share(Activity activity, Uri uri, Target target) {
        String mimeType = activity.getContentResolver().getType(uri);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType != null ? mimeType : "*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // A target without a package skips the installed check and goes to the chooser.
            if (target.packageName == null) {
                activity.startActivity(Intent.createChooser(shareIntent, null));
                return true;
            }
            try {
                // This call only checks that the app is installed: NameNotFoundException means it
                // is missing, and false is returned before anything is started.
                activity.getPackageManager().getPackageInfo(target.packageName, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            if (target.activityName == null) {
                shareIntent.setPackage(target.packageName);
            } else {
                shareIntent.setClassName(target.packageName, target.activityName);
            }
            activity.startActivity(shareIntent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
