/*
 * Robolectric tests that drive the OCR screens through AppHost: each test prepares preferences and
 * a generated page image or picked file, clicks views by id name, and uses settleUntil to wait for
 * a state it can assert. up() gives each test its own AppServer plus camera and image-reading
 * permissions, and down() stops that server. Several tests start through host.call on
 * KtOCRModule.ocr and check the RecordingPromise it settles, the files written to
 * DocumentManager's document folder and the activity left on top.
 */
package app.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bjzb.ocrlibs_kt.ui.activity.OcrActivityV2;
import com.bjzb.ocrlibs_kt.ui.activity.OcrTextViewActivity;
import com.priratra.ocr.CaptureActivity;
import com.priratra.ocr.OcrLibs;
import com.priratra.ocr.PicEditActivity;
import com.priratra.ocr.PicListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import app.account.AppConfig;
import app.files.LayoutWaiter;
import app.files.PrefsStore;
import app.account.AccountManager;
import app.picker.PictureViewModel;
import document.DocumentManager;
import host.AppHost;
import host.CameraStandIn;
import host.RecordingPromise;
import model.PickerItem;
import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrJobsTest {
    private AppServer server;
    private AppHost host;

    @Before
    public void up() throws Exception {
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        host = new AppHost(System.out);
        server = host.startServer();
        // Granted up front so the capture and picture-picking flows are not held at a permission
        // request.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void down() throws Exception {
        server.stop();
    }

    /** A white page with the given number of black lines of "writing". */
    private File page(int width, int height, int lines) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        for (int i = 0; i < lines; i++) {
            // Line i covers the middle 80% of the width in a band a twentieth of the height tall,
            // starting at a tenth of the height plus i fifths of it; for page(400, 600, 3) the
            // bands are 320x30 at x 40 and y 60, 180 and 300. i * height is multiplied before the
            // division by 5, so integer rounding happens once.
            g.fillRect(width / 10, height / 10 + i * height / 5, width * 8 / 10, height / 20);
        }
        File file = File.createTempFile("page", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Builds the OcrActivityV2 launch intent directly, without KtOCRModule: mode 0 unless a later
     * putExtra replaces it, the given type, and the document folder that results go to.
     */
    private Intent ocrIntent(int type) {
        return new Intent(host.app, OcrActivityV2.class).putExtra("mode", 0).putExtra("type", type)
                .putExtra("docDir", DocumentManager.getInstance().getDocDir());
    }

    @Test
    public void ocrOfAPhotoEndsWithItsTextFile() throws Exception {
        host.registerModules();
        host.launch(AppCompatActivity.class, new Intent());
        // Preference keys are "skip" plus the OCR type, as splashSkipIsRemembered shows for 101;
        // this one lets type 100 start without its splash.
        PrefsStore.INSTANCE.put("skip100", true);
        // The capture click yields this page, which is why the expected text below carries its
        // 400x600 size and its 3 lines.
        CameraStandIn.picture = page(400, 600, 3);
        // the app start loads the server's config (where uploads go)
        boolean[] config = new boolean[1];
        AccountManager.getInstance().fetchConfig(new callback.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                config[0] = true;
            }
        });
        // Waits up to 5000 ms for the callback; the flag is a one-element array because the
        // anonymous class may only capture effectively final locals.
        host.settleUntil(() -> config[0], 5000);

        // The promise is taken before any click and is waited on only after ocr_preview_done, the
        // last step of the flow.
        RecordingPromise promise = host.call("KtOCRModule.ocr(0, 100)");
        host.click("ocr_capture");
        host.click("button_camera_capture");
        host.click("pic_edit_done");
        host.settleUntil(() -> host.find("ocr_submit").isEnabled(), 8000);
        host.click("ocr_submit");
        host.settleUntil(() -> host.top() instanceof com.priratra.ocr.OcrPreviewActivity, 8000);
        host.click("ocr_preview_done");
        host.settleUntil(() -> promise.settled, 8000);

        assertEquals(true, promise.value);
        // The text file has a fixed name in the document folder and is read as UTF-8; its expected
        // content includes the page's 400x600 size and the 3 drawn lines.
        File text = new File(DocumentManager.getInstance().getDocDir(), "文字识别.txt");
        assertEquals("图片1: 400x600, 3行文字", new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8));
        assertTrue(host.top() instanceof OcrTextViewActivity);
    }

    @Test
    public void cancelledOcrSettlesThePromiseWithFalse() throws Exception {
        host.registerModules();
        host.launch(AppCompatActivity.class, new Intent());
        PrefsStore.INSTANCE.put("skip104", true);
        RecordingPromise promise = host.call("KtOCRModule.ocr(0, 104)");
        // Backing out before any capture settles the promise with false within 2000 ms.
        host.back();
        host.settleUntil(() -> promise.settled, 2000);
        assertEquals(false, promise.value);

        host.launch(Activity.class, new Intent()); // no AppCompatActivity to start OCR from
        assertEquals("resolve false", host.call("KtOCRModule.ocr(0, 104)").toString());
    }

    @Test
    public void splashSkipIsRemembered() {
        // The first launch shows the splash; clicking skipButton stores skip101, and on the second
        // launch no window may hold that button.
        host.launch(OcrActivityV2.class, ocrIntent(101));
        host.click("skipButton");
        assertTrue(PrefsStore.INSTANCE.getBoolean("skip101", false));
        host.launch(OcrActivityV2.class, ocrIntent(101));
        assertFalse(host.windows().stream().anyMatch(v -> v.findViewById(com.velritec.officer.R.id.skipButton) != null));
        host.launch(OcrActivityV2.class, ocrIntent(103));
        host.click("nextButton");
        assertTrue(host.top() instanceof CaptureActivity);
    }

    @Test
    public void layoutWaitRunsOnceForViewsOfOneWindow() {
        Activity activity = host.launch(AppCompatActivity.class, new Intent()).get();
        LinearLayout box = new LinearLayout(activity);
        View a = new View(activity), b = new View(activity);
        box.addView(a, 10, 10);
        box.addView(b, 10, 10);
        activity.setContentView(box);
        // The first settle completes the initial layout, so the count covers only the pass that
        // requestLayout triggers.
        host.settle();
        int[] runs = {0};
        // a and b share one window and are registered in a single call; one layout pass of box
        // must run the callback once, not once per view. The count lives in an array so the lambda
        // can change it.
        LayoutWaiter.INSTANCE.whenLaidOut(new View[]{a, b}, () -> ++runs[0]);
        box.requestLayout();
        host.settle();
        assertEquals(1, runs[0]);
    }

    @Test
    public void scanOfASampleEndsWithItsRenamedPdf() throws Exception {
        host.registerModules();
        host.launch(AppCompatActivity.class, new Intent());
        PrefsStore.INSTANCE.put("skip101", true);
        RecordingPromise promise = host.call("KtOCRModule.ocr(0, 101)");
        // Kept before later clicks bring other screens up, since its result intent is read at the
        // end.
        Activity ocr = host.top();
        host.click("ocr_sample");
        host.settleUntil(() -> host.find("ocr_submit").isEnabled(), 5000);
        host.click("ocr_submit");
        host.click("rename");
        host.type("inputEdit", "report");
        host.click("okButton");
        host.click("primaryAction");
        host.settleUntil(() -> promise.settled, 2000);
        assertEquals(true, promise.value);
        File renamed = new File(DocumentManager.getInstance().getDocDir(), "report.pdf");
        assertTrue(renamed.exists());
        assertEquals(Uri.fromFile(renamed), shadowOf(ocr).getResultIntent().getParcelableExtra("OcrResultUri"));
    }

    @Test
    public void detailRenameKeepsTheExtensionAndAFailedRenameKeepsTheFile() throws Exception {
        AppCompatActivity activity = host.launch(AppCompatActivity.class, new Intent()).get();
        File shot = new File(Files.createTempDirectory("detail").toFile(), "shot.png");
        assertTrue(page(100, 150, 1).renameTo(shot));
        Object[] closed = new Object[1];
        // The close listener's value is read at the end as a kotlin.Pair whose second element is
        // the file as renamed.
        app.ocr.splash.FileDetailFragment.Companion.newInstance(shot).setListener(v -> closed[0] = v)
                .show(activity.getSupportFragmentManager(), "FileDetailFragment");
        host.settle();
        host.click("rename");
        host.type("inputEdit", "scan");
        host.click("okButton");
        host.click("rename");
        host.type("inputEdit", "x".repeat(300)); // longer than a file name may be
        host.click("okButton");
        // The 300-character name fails with the operation_failed toast, and the file keeps the
        // name scan.png, as the existence check after primaryAction shows.
        assertEquals(host.app.getString(com.velritec.officer.R.string.operation_failed), ShadowToast.getTextOfLatestToast());
        host.click("primaryAction");
        File renamed = new File(shot.getParentFile(), "scan.png");
        assertTrue(renamed.exists());
        assertEquals(renamed, ((kotlin.Pair<?, ?>) closed[0]).getSecond());
    }

    @Test
    public void batchWithMergeHandsOnOnePictureOfAll() throws Exception {
        PrefsStore.INSTANCE.put("skip104", true);
        CameraStandIn.picture = page(100, 150, 2);
        host.launch(OcrActivityV2.class, ocrIntent(104).putExtra("mode", 2));
        host.click("ocr_capture");
        host.click("switch1");
        host.click("button_camera_capture");
        host.click("button_camera_capture");
        host.click("imagepreview");
        assertTrue(host.top() instanceof PicListActivity);
        host.click("pic_list_done");
        List<PickerItem> pictures = new ViewModelProvider((OcrActivityV2) host.top()).get(PictureViewModel.class).getPictures();
        assertEquals(1, pictures.size());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictures.get(0).getSourceUri().getPath(), bounds);
        // Two 100x150 captures merged into one picture give a height of 150 + 150 = 300, so the
        // shots are stacked top to bottom; inJustDecodeBounds reads only the size without decoding
        // pixels.
        assertEquals(300, bounds.outHeight);
    }

    @Test
    public void captureRejectsShotsOf15MegapixelsAndTakesPickedPictures() throws Exception {
        OcrLibs.initCroper(host.app);
        // 5000 x 3000 = 15,000,000 pixels, the 15 megapixels of the test name; the shot is
        // refused, OcrLibs' list stays empty and the capture screen stays on top.
        CameraStandIn.picture = page(5000, 3000, 0);
        host.launch(CaptureActivity.class, new Intent());
        host.click("button_camera_capture");
        assertTrue(OcrLibs.getList().isEmpty());
        assertEquals(host.app.getString(com.velritec.officer.R.string.ocr_image_too_large), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof CaptureActivity);
        host.click("button_camera_selectpic");
        // answerLast answers the picker that button_camera_selectpic started, with a 200x300 page
        // of 60,000 pixels, which is taken into the list and opens PicEditActivity.
        host.answerLast(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(page(200, 300, 1))));
        assertEquals(1, OcrLibs.getList().size());
        assertTrue(host.top() instanceof PicEditActivity);
    }

    @Test
    public void jumpToPictureListWithNoPicturesOpensNothing() {
        // The list is emptied first so the jump has nothing to show and must start no activity.
        OcrLibs.clearPics();
        Activity activity = host.launch(AppCompatActivity.class, new Intent()).get();
        OcrLibs.jump2piclist(activity);
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }
}
