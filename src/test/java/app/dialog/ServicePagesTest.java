/*
 * One test registers default agreement and privacy links, then opens each service page through
 * ServiceLauncher and HelpLauncher. After each opening it checks the data string of the last
 * intent that left the app. A BannerFragment is then shown and closed with its iv_close view.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AppConfig;
import app.ui.HelpLauncher;

import com.priratra.globallibs.AppInfo;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agreement, privacy, ICP filing and help pages open in the browser; the banner page closes on its X. */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {
    @Test
    public void pagesOpenTheirLinksAndTheBannerCloses() {
        AppInfo.appContext = RuntimeEnvironment.getApplication();
        AppConfig.init(RuntimeEnvironment.getApplication());
        // These default entries are what showUserAgreement and AppInfo.getPrivacyLink() resolve to
        // in this test.
        AppInfo.addAgreementLink("default", "http://127.0.0.1/agreement.html");
        AppInfo.addPrivacyLink("default", "http://127.0.0.1/privacy.html");
        AppHost host = new AppHost(System.out);
        AppCompatActivity activity = host.launch(AppCompatActivity.class, new Intent()).get();

        ServiceLauncher.getInstance().showUserAgreement(activity);
        host.settle();
        assertEquals("http://127.0.0.1/agreement.html", host.lastForeignIntent.getDataString());
        ServiceLauncher.getInstance().showPrivacyPolicy(activity);
        host.settle();
        assertEquals(AppInfo.getPrivacyLink(), host.lastForeignIntent.getDataString());
        ServiceLauncher.openBeian(activity);
        host.settle();
        assertEquals("https://beian.miit.gov.cn/", host.lastForeignIntent.getDataString());
        // The help tab number appears in the opened address as the query parameter tab=2.
        HelpLauncher.showHelp(activity, 2);
        host.settle();
        assertTrue(host.lastForeignIntent.getDataString().contains("&tab=2"));

        BannerFragment banner = new BannerFragment();
        banner.show(activity);
        host.settle();
        host.click("iv_close");
        assertFalse(banner.isAdded());
    }
}
