/*
 * Each test sets up a host that runs the server, registers the modules and launches MainActivity,
 * then stops the server afterwards. Most tests call modules through host.call and read the promise
 * text; a few drive views and menus through taps. Others call a module instance or a UI class
 * directly from host.modules or by construction. Umeng events are held in a static list, so that
 * test clears it first.
 */
package com.velritec.officer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priratra.globallibs.ui.activities.FeedBackV2Activity;

import host.AppHost;
import host.RecordingPromise;
import host.UmengService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The remaining React Native modules and the view manager, through the modules LibraryPackage registers. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    /**
     * Rebuilt in up() before every test.
     */
    AppHost host;

    @Before
    public void up() throws Exception {
        host = new AppHost(System.out);
        host.startServer();
        host.registerModules();
        // A null intent is enough here; no test depends on the launch action.
        host.launch(MainActivity.class, null);
    }

    @After
    public void down() {
        // The server is stopped after each test, because every test starts a new one in up().
        host.server.stop();
    }

    @Test
    public void appFactsAndTheRegisteredNames() throws Exception {
        // the links of the channel (yyb has its own privacy page; its agreement is the default one)
        assertEquals("resolve yyb", host.call("DDSTARModule.getAppChannel()").toString());
        // The privacy page is specific to the channel and ends in /wordbjyinsi.html.
        assertTrue(((String) host.call("DDSTARModule.getPrivacyLink()").value).endsWith("/wordbjyinsi.html"));
        assertTrue(((String) host.call("DDSTARModule.getAgreementLink()").value).endsWith("/wordyonghu.html"));
        // getAppBuild must resolve the versionCode that the package manager reports for the
        // installed package.
        int versionCode = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionCode;
        assertEquals("resolve " + versionCode, host.call("DDSTARModule.getAppBuild()").toString());
        assertEquals("resolve false", host.call("DDSTARModule.isZYT()").toString());
        // The registered names include StorageTool and UpdaterModule, which no other test calls.
        assertTrue(host.modules.containsKey("StorageTool") && host.modules.containsKey("UpdaterModule"));
    }

    @Test
    public void errDialogWithoutAnActivityShowsNothing() {
        host.reactContext.onHostDestroy(); // JavaScript still runs, no activity is current
        ((com.velritec.libs.DDSTARModule) host.modules.get("DDSTARModule")).errDialog("boom");
        // Settling runs any posted work, so a dialog that errDialog queued would already be
        // showing when the check runs.
        host.settle();
        assertFalse(host.dialogTexts().contains("boom"));
    }

    @Test
    public void docCreatorTabsSendTheTappedButton() throws Exception {
        host.showView("DocCreatorTabView", "{\"srcdata\": \"tabs\"}");
        // Lets 500 ms pass so the tabs lay out before the tap.
        host.pass(500);
        host.click("新建Word");
        // The tab's tap arrives as an itemClick event for view tag 1, with id 3.0, a double as it
        // crosses the bridge.
        assertTrue(host.events.toString(), host.events.contains("event RCTEventEmitter.receiveEvent 1 itemClick {id=3.0}"));
    }

    @Test
    public void fileMenuHidesItemsAndResolvesThePosition() throws Exception {
        // The list [2] names the items to hide; menu_item_2 is looked up by resource name in the
        // sheet's root view.
        RecordingPromise p = host.call("FileBottomMenuModule.showMenu(\"a.docx\", [2], false)");
        assertFalse(host.find("menu_item_1").getRootView().findViewById(host.app.getResources()
                .getIdentifier("menu_item_2", "id", host.app.getPackageName())).isShown());
        host.click("menu_item_4");
        // The promise resolves with the position of the tapped item.
        assertEquals("resolve 4", p.toString());
        RecordingPromise cancelled = host.call("FileBottomMenuModule.showMenu(\"a.docx\", [], true)");
        host.click("menu_cancel");
        // Cancelling resolves -1 rather than rejecting.
        assertEquals("resolve -1", cancelled.toString());
    }

    @Test
    public void fileBottomMenuReportsItsButton() {
        java.util.List<Integer> chosen = new java.util.ArrayList<>();
        java.util.List<Integer> replaced = new java.util.ArrayList<>();
        com.velritec.ui.FileBottomMenu menu = new com.velritec.ui.FileBottomMenu();
        menu.showMenu(host.top(), "a.docx", new int[]{1}, replaced::add);
        // A second showMenu replaces the open sheet; the replaced sheet's listener receives -1.
        menu.showMenu(host.top(), "a.docx", new int[]{1}, chosen::add);
        host.settle();
        // the replaced sheet reports its close to its own listener; the new one stays open
        assertEquals("[-1]", replaced.toString());
        host.click("btn3");
        // the button's position, then the dismissal's -1 (the first one counts)
        assertEquals("[3, -1]", chosen.toString());
        // After a choice the sheet is dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoModuleStartsTheNamedActivityOrRefuses() throws Exception {
        // The class is resolved by its name, and the second argument travels as the "params"
        // extra.
        host.call("VideoModule.startActivityFromJS(\"" + FeedBackV2Activity.class.getName() + "\", \"p\")");
        assertTrue(host.top() instanceof FeedBackV2Activity);
        assertEquals("p", host.top().getIntent().getStringExtra("params"));
        try {
            // An unknown class name is thrown out of the reflective call, wrapped in
            // InvocationTargetException.
            host.call("VideoModule.startActivityFromJS(\"no.Such\", \"\")");
            throw new AssertionError("not refused");
        } catch (java.lang.reflect.InvocationTargetException e) {
            assertTrue(e.getCause() instanceof com.facebook.react.bridge.JSApplicationIllegalArgumentException);
        }
    }

    @Test
    public void analyticsEventsReachUmeng() throws Exception {
        // The event list is static and outlives tests, so it is emptied first.
        UmengService.events.clear();
        host.call("UMAnalyticsModule.appSearch(\"search_doc\", \"report\")");
        host.call("UMAnalyticsModule.uiEvent(\"home_open\")");
        // appSearch records its second argument under "type"; uiEvent sends no attributes.
        assertEquals("[search_doc {type=report}, home_open {}]", UmengService.events.toString());
    }

    @Test
    public void alipayAnswersThroughTheSdkAndAPaymentStaysUnpaid() throws Exception {
        // The version comes from the Alipay SDK itself.
        assertEquals("resolve 15.8.40", host.call("RNAlipay.getVersion()").toString());
        RecordingPromise pay = host.call("RNAlipay.alipay(\"app_id=1&biz_content=%7B%7D&method=alipay.trade.app.pay\")");
        // The payment answers asynchronously; up to 5000 ms are allowed.
        host.settleUntil(() -> pay.settled, 5000);
        assertTrue(pay.toString(), pay.settled && pay.toString().contains("resultStatus=")
                && !pay.toString().contains("resultStatus=9000")); // 9000: paid
    }
}
