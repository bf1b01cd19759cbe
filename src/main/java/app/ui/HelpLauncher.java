package app.ui;

import android.app.Activity;

import com.priratra.globallibs.ui.activities.CustomerServiceActivity;

/** The editor page's help button: opens the help and support screen (the topic is the page's own). */
public final class HelpLauncher {
    private HelpLauncher() {
    }

    public static void showHelp(Activity activity, int topic) {
        if (activity != null) {
            CustomerServiceActivity.start(activity);
        }
    }
}
