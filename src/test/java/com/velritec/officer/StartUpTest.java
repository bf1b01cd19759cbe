/*
 * The app's start is driven through the launcher intent, which shows LaunchActivity and its
 * privacy confirmation first. Agreeing opens MainActivity with its splash over it; closeSplash
 * removes the splash; a second launch skips the confirmation. Disagreeing leaves no activity. Both
 * tests are skipped unless the application is a ReactApplication.
 */
package com.velritec.officer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import host.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start as Android runs it: MainApplication, LaunchActivity, the privacy confirmation, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * The intent the home screen sends, with ACTION_MAIN and CATEGORY_LAUNCHER.
     */
    static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    /**
     * Collects the texts from the root view of every window, dialogs included, joined with "|" so
     * that a contains check searches them all.
     */
    String windowTexts(AppHost host) {
        List<String> texts = new ArrayList<>();
        for (View root : host.windows()) {
            AppHost.texts(root, texts);
        }
        return String.join("|", texts);
    }

    /** The launch activity, once the app entry is built (MainApplication in the manifest). */
    static Class<? extends android.app.Activity> launchActivity() throws Exception {
        // Assume marks the test as skipped, not failed, when the application is not a
        // ReactApplication.
        Assume.assumeTrue("the app entry is not built yet",
                RuntimeEnvironment.getApplication() instanceof com.facebook.react.ReactApplication);
        // Loaded by name so that this class compiles even where LaunchActivity is absent.
        return Class.forName("com.velritec.officer.LaunchActivity").asSubclass(android.app.Activity.class);
    }

    @Test
    public void agreeingThePrivacyConfirmationOpensMainActivityUnderItsSplash() throws Exception {
        Class<? extends android.app.Activity> launch = launchActivity();
        AppHost host = new AppHost(System.out);
        host.startServer();
        host.registerModules();
        host.launch(launch, LAUNCHER);
        // The confirmation lists the SD card read and write permission.
        assertTrue(windowTexts(host).contains("读取和写入SD卡"));
        assertTrue(launch.isInstance(host.top()));

        host.click("agree");
        assertEquals("com.velritec.officer.MainActivity", host.top().getClass().getName());
        assertTrue(windowTexts(host).contains("文档办公")); // the splash
        assertEquals("resolve 文档办公", host.call("DDSTARModule.getAppName()").toString());
        host.call("DDSTARModule.closeSplash()");
        host.settle();
        // Once closeSplash has been called and settled, the splash text is gone from every window.
        assertFalse(windowTexts(host).contains("文档办公"));

        // agreed once: the next launch goes straight on
        host.launch(launch, LAUNCHER);
        assertEquals("com.velritec.officer.MainActivity", host.top().getClass().getName());
    }

    @Test
    public void disagreeingClosesTheApp() throws Exception {
        Class<? extends android.app.Activity> launch = launchActivity();
        AppHost host = new AppHost(System.out);
        // Disagreeing needs neither the server nor the modules, so this test starts neither.
        host.launch(launch, LAUNCHER);
        host.click("disagree");
        assertTrue(host.stack.isEmpty());
    }
}
