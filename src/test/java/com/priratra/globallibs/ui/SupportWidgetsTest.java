/*
 * Each test builds one widget from the support area on a Robolectric AppCompatActivity from setUp,
 * pokes it with direct performClick calls, and checks the listener calls collected in heard or the
 * state of views and stored values. Main looper time is moved by hand, with idle() to run pending
 * work or idleFor to advance the clock, so countdowns and frame changes can be checked at exact
 * moments.
 */
package com.priratra.globallibs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.AnalyticsSDK;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.R;
import com.priratra.globallibs.ui.adapter.AttachItemAdapter;
import com.priratra.globallibs.ui.dialog.BaseTipDialog;
import com.priratra.globallibs.ui.dialog.TipDialog;
import com.priratra.globallibs.ui.dialog.filepicker.FileChooser;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.ClipboardUtil;
import app.util.KeyValueStore;
import callback.InputCallback;

/** The support area's small pieces: chooser sheet, tip dialog, frame animation, kept countdown, analytics. */
@RunWith(RobolectricTestRunner.class)
public class SupportWidgetsTest {
    ActivityController<AppCompatActivity> host;
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        if (AppInfo.appContext == null) {
            AppInfo.appContext = RuntimeEnvironment.getApplication();
        }
        // setup() takes the activity through create, start and resume, so fragments can be shown
        // on it at once.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    void idle() {
        // Runs everything queued on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fileChooserReportsTheOptionAndTheCancel() {
        InputCallback<Integer> listener = new InputCallback<Integer>() {
            @Override
            public void onResult(Integer which) {
                heard.add("option " + which);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        };
        FileChooser.show(host.get(), listener);
        idle();
        FileChooser sheet = (FileChooser) host.get().getSupportFragmentManager().findFragmentByTag("FileChooser");
        sheet.getView().findViewById(R.id.ll_chooser1).performClick();
        sheet.getView().findViewById(R.id.ll_cancel).performClick();
        idle();
        assertEquals(Arrays.asList("option 1", "cancel"), heard);
        assertFalse(sheet.isAdded());
        // once hidden, the chooser opens again
        FileChooser.show(host.get(), listener);
        idle();
        assertTrue(host.get().getSupportFragmentManager().findFragmentByTag("FileChooser").isAdded());
    }

    @Test
    public void tipDialogClosesThenReportsOk() {
        BaseTipDialog dialog = new BaseTipDialog.Builder().setTipText("继续吗？").setListener(new BaseTipDialog.IDialogListener() {
            @Override
            public void ok() {
                heard.add("ok");
            }

            @Override
            public void hide() {
                heard.add("hide");
            }
        }).build();
        dialog.pop(host.get());
        idle();
        assertEquals("继续吗？", ((android.widget.TextView) dialog.getView().findViewById(R.id.tip)).getText().toString());
        dialog.getView().findViewById(R.id.determine).performClick();
        idle();
        // hide comes before ok: the dialog reports its closing first, then the confirmation.
        assertEquals(Arrays.asList("hide", "ok"), heard);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void dialogsCloseOnTheirButtonsAlsoWhenRecreatedWithoutAListener() {
        androidx.fragment.app.FragmentManager fm = host.get().getSupportFragmentManager();
        TipDialog tip = new TipDialog("继续吗？", host.get(), () -> heard.add("confirm"));
        tip.show(fm, "TipDialog");
        idle();
        tip.getView().findViewById(R.id.determine).performClick();
        idle();
        assertFalse(tip.isAdded());
        assertEquals(Collections.singletonList("confirm"), heard);

        new TipDialog("继续吗？", host.get(), () -> heard.add("confirm")).show(fm, "TipDialog");
        // pop shows the built dialog under the tag BaseTipDialog, which is how it is found after
        // recreation.
        new BaseTipDialog.Builder().setTipText("继续吗？").build().pop(host.get());
        FileChooser.hide(); // none left open
        FileChooser.show(host.get(), new InputCallback<Integer>() {
            @Override
            public void onResult(Integer which) {
                heard.add("option " + which);
            }
        });
        idle();
        // recreate() destroys the activity and restores the three fragments in the new one; their
        // listeners were lambdas and do not come back with them, which is the case the clicks
        // below cover.
        host.recreate(); // e.g. the device is rotated
        idle();
        fm = host.get().getSupportFragmentManager();
        TipDialog tipAgain = (TipDialog) fm.findFragmentByTag("TipDialog");
        BaseTipDialog baseAgain = (BaseTipDialog) fm.findFragmentByTag("BaseTipDialog");
        FileChooser sheetAgain = (FileChooser) fm.findFragmentByTag("FileChooser");
        // Each restored dialog is closed through a different button (cancel, determine, an option
        // then cancel) and none may stay added.
        tipAgain.getView().findViewById(R.id.cancel).performClick();
        baseAgain.getView().findViewById(R.id.determine).performClick();
        sheetAgain.getView().findViewById(R.id.ll_chooser0).performClick();
        sheetAgain.getView().findViewById(R.id.ll_cancel).performClick();
        idle();
        assertFalse(tipAgain.isAdded() || baseAgain.isAdded() || sheetAgain.isAdded());
    }

    @Test
    public void couponBannerShowsTheOfferOnceTheCouponRanOutAndStopsWithItsScreen() {
        app.account.AppConfig.appContext = RuntimeEnvironment.getApplication();
        KeyValueStore.putBoolean("HasReceivedCoupon", true);
        KeyValueStore.putLong("endtime", System.currentTimeMillis() - 1000); // ran out while the app was closed
        android.widget.LinearLayout screen = new android.widget.LinearLayout(host.get());
        android.view.View receive = new android.view.View(host.get());
        android.view.View received = new android.view.View(host.get());
        android.widget.TextView status = new android.widget.TextView(host.get());
        screen.addView(receive);
        screen.addView(received);
        screen.addView(status);
        host.get().setContentView(screen);
        new CouponBanner().bindCoupon(20, 218, receive, received, status, host.get(), () -> heard.add("received"));
        // bindCoupon gets 20 and 218 as ints, and the expected status comes from couponText with
        // "218" first and "20" second.
        assertEquals(app.res.StringRes.couponText("218", "20"), status.getText().toString());

        receive.performClick();
        // The status text is read two seconds after the receive click; two more seconds after the
        // views are removed it must be unchanged, so the countdown stops once its views leave the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String left = status.getText().toString();
        screen.removeAllViews(); // the screen closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, status.getText().toString());
    }

    @Test
    public void attachListRowOfTheAddTileReusedForAFileShowsItsNameAndDelete() {
        AttachItemAdapter adapter = new AttachItemAdapter(host.get(), position -> heard.add("add"));
        AttachItemAdapter.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(host.get()), 0);
        adapter.onBindViewHolder(row, 0); // the add tile
        app.media.FileInfo pdf = new app.media.FileInfo();
        pdf.fileName = "notes.pdf";
        pdf.mimeType = "application/pdf";
        adapter.addItem(pdf);
        // Rebinding must undo the add tile's state: the file name and delete icon show, and
        // tapping the icon no longer calls the add listener.
        adapter.onBindViewHolder(row, 1); // the same row, recycled for the file
        assertEquals(android.view.View.VISIBLE, row.mFilename.getVisibility());
        assertEquals(android.view.View.VISIBLE, row.mImageDel.getVisibility());
        row.mImageIcon.performClick();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void imageGifLoopsItsFramesUntilTheOwnerIsDestroyed() {
        ImageView view = new ImageView(host.get());
        // Frame 01 shows for 100 ms and frame 02 for 200 ms, so at 0 ms it is 01, at 100 ms 02,
        // and at 300 ms 01 again.
        new ImageGif().start(host.get(), view, Arrays.asList(100, 200), Arrays.asList(R.drawable.carousel_01, R.drawable.carousel_02));
        assertEquals(R.drawable.carousel_01, shadowOf(view.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.drawable.carousel_02, shadowOf(view.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(R.drawable.carousel_01, shadowOf(view.getDrawable()).getCreatedFromResId());
        // After the activity is destroyed, the 100 ms that would have switched to frame 02 leaves
        // 01 in place, so the loop is tied to the owner's lifecycle.
        host.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.drawable.carousel_01, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void persistentCountdownKeepsItsEndAndRestartsNearTheEnd() {
        PersistentCountdown countdown = new PersistentCountdown("offer", 3600);
        int left = countdown.getRemainingSeconds();
        // The end is stored under countdownTimer_offer in the seconds of
        // ClipboardUtil.currentTime(); a fresh 3600-second round leaves between 3591 and 3600
        // seconds at the first read.
        assertTrue(left > 3590 && left <= 3600);
        long end = KeyValueStore.getLong("countdownTimer_offer");
        // another instance (a restart) counts to the same end
        assertEquals(end, ClipboardUtil.currentTime() + new PersistentCountdown("offer", 3600).getRemainingSeconds());
        // under five minutes left: a new round starts
        KeyValueStore.putLong("countdownTimer_offer", ClipboardUtil.currentTime() + 120);
        // 120 seconds left is under 300, so the new instance starts over and again reports more
        // than 3590.
        assertTrue(new PersistentCountdown("offer", 3600).getRemainingSeconds() > 3590);
    }

    @Test
    public void analyticsStartsTheUmengSdkWithTheManifestKeyAndSendsEvents() throws Exception {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getApplicationInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA);
        AnalyticsSDK sdk = new AnalyticsSDK();
        // preInit puts the UM_APPKEY value from the application's manifest metadata into
        // UMConfigure.sAppkey; init then completes the SDK start.
        sdk.preInit();
        assertEquals(info.metaData.getString("UM_APPKEY"), UMConfigure.sAppkey);
        sdk.init();
        assertTrue(UMConfigure.getInitStatus());
        // Events are sent with a parameter map and with null; the test passes as long as neither
        // call throws.
        sdk.event("open_feedback", Collections.singletonMap("from", "test"));
        sdk.event("open_feedback", null);
    }

    @Test
    public void weChatsRefreshBroadcastRegistersTheAppAgain() {
        android.app.Application context = RuntimeEnvironment.getApplication();
        new host.WeChatApp().install(context);
        app.account.AppConfig.init(context);
        app.util.AppUtils.wxApi.register();
        // Counts the register broadcasts already sent, so the check after the refresh looks only
        // at new ones.
        long before = registrations(context);
        // WeChat's refresh, to the receiver the manifest declares
        context.sendBroadcast(new android.content.Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                .setClassName(context, "com.priratra.cnlibs.wxapi.AppRegister"));
        idle();
        // the manifest's AppRegister registers again, and so does the receiver WeChatApi.register put up
        assertEquals(before + 2, registrations(context));
    }

    static long registrations(android.app.Application app) {
        // Counts every broadcast the application has sent with the register action; getAction()
        // may be null, which calling equals on the literal handles.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())).count();
    }
}
