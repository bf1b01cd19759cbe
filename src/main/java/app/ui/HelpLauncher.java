package app.ui;

import android.app.Activity;

import com.priratra.globallibs.ui.UiUtils;

import app.dialog.ServiceLauncher;

/** The editor page's help button: opens the help page at the page's tab (topic). */
public final class HelpLauncher {
    private HelpLauncher() {
    }

    public static void showHelp(Activity activity, int topic) {
        if (activity != null) {
            ServiceLauncher.openPage(activity, UiUtils.buildHelpUrl("", topic));
        }
    }
}
