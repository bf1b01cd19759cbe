package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.ui.UiUtils;
import com.priratra.globallibs.ui.activities.CustomerServiceActivity;
import com.priratra.globallibs.ui.activities.FeedBackV2Activity;

import app.res.StringIds;

/**
 * Opens the app's service pages in the browser: the user agreement (also the service terms), the
 * privacy policy of the channel, the ICP filing site, the help pages; and shows a short message on the
 * activity.
 */
public class ServiceLauncher {
    private static final String BEIAN_URL = "https://beian.miit.gov.cn/";

    private static ServiceLauncher instance;

    public static ServiceLauncher getInstance() {
        if (instance == null) {
            instance = new ServiceLauncher();
        }
        return instance;
    }

    /**
     * Opens url with ACTION_VIEW; outside an activity the page starts in a new task.
     */
    public static void openPage(android.content.Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showUserAgreement(Activity activity) {
        openPage(activity, AppInfo.getAgreementLink());
    }

    public void showServiceTerms(Activity activity) {
        showUserAgreement(activity);
    }

    public void showPrivacyPolicy(Activity activity) {
        openPage(activity, AppInfo.getPrivacyLink());
    }

    /**
     * The membership terms are part of the user agreement; no page of their own is recorded.
     */
    public void openMembershipAgreement(Activity activity) {
        showUserAgreement(activity);
    }

    /**
     * The service button of the customer-service centre: the service terms.
     */
    public void launch(Activity activity) {
        showServiceTerms(activity);
    }

    /**
     * Shows message on the activity for duration (Toast.LENGTH_SHORT or LENGTH_LONG).
     */
    public void launch(Activity activity, String message, int duration) {
        activity.runOnUiThread(() -> Toast.makeText(activity, message, duration).show());
    }

    /**
     * The help page's feature-book tab.
     */
    public void openFeatureBook(Activity activity) {
        openPage(activity, UiUtils.buildHelpUrl(UiUtils.getStringRes(StringIds.featureBook), 0));
    }

    /**
     * The help page's tips tab.
     */
    public void openTips(Activity activity) {
        openPage(activity, UiUtils.buildHelpUrl(UiUtils.getStringRes(StringIds.tips), 1));
    }

    public static void openBeian(Activity activity) {
        openPage(activity, BEIAN_URL);
    }

    /** The feedback form. */
    public void launchFeedback(Activity activity) {
        FeedBackV2Activity.start(activity);
    }

    /** The customer-service centre. */
    public void launchSupport(Activity activity) {
        CustomerServiceActivity.start(activity);
    }
}
