/*
 * One test shares a generated PDF from the cache folder through ShareFragment.share and then
 * shares two files through ShareFilesFragment, reading the requests host.weChat received and the
 * telemetry the server recorded. The ActionListener appends each outcome to heard, so the list
 * shows both which outcome came and how many times.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AppConfig;
import app.media.FileInfoFactory;

import callback.ActionListener;

import com.priratra.globallibs.AppInfo;

import host.AppHost;

import stubs.server.AccountRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * ShareFragment.share: QQ is not installed here (a toast, the sheet stays); WeChat (the host's stand-in) takes the file.
 * ShareFilesFragment: several files go to WeChat as one zip; download saves each file.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    @Test
    public void missingQqIsToldThenWeChatTakesTheFileAndSuccessIsReportedOnce() throws Exception {
        AppInfo.appContext = RuntimeEnvironment.getApplication();
        AppInfo.pkgName = RuntimeEnvironment.getApplication().getPackageName();
        AppConfig.init(RuntimeEnvironment.getApplication());
        AppHost host = new AppHost(System.out);
        stubs.server.AppServer server = host.startServer();
        AppCompatActivity activity = host.launch(AppCompatActivity.class, new Intent()).get();
        File file = new File(activity.getCacheDir(), "report.pdf");
        try (FileOutputStream os = new FileOutputStream(file)) {
            // The file gets only a PDF header; FileInfoFactory turns it into the URI handed to the
            // sheet.
            os.write("%PDF-1.4".getBytes());
        }
        Uri uri = FileInfoFactory.getFileUri(file);
        List<String> heard = new ArrayList<>();

        ShareFragment.share(activity, uri, new ActionListener() {
            @Override
            public void onConfirm() {
                heard.add("success");
            }

            @Override
            public void onFailure(Object error) {
                heard.add("failure " + error);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        host.settle();
        host.click("shareQq");
        // The shareQq click reaches no listener method: heard holds just success after the next
        // click.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        host.click("shareWechat");
        assertEquals(List.of("success"), heard);

        // ShareFilesFragment (here too: FileProvider keeps its first roots for the JVM): WeChat gets several files as one zip
        List<File> files = List.of(file, new File(activity.getCacheDir(), "b.txt"));
        // The second file is written before sharing so both entries exist on disk.
        java.nio.file.Files.write(files.get(1).toPath(), "b".getBytes());
        ShareFilesFragment.Companion.createForFiles(files, 7).show(activity.getSupportFragmentManager(), "share");
        host.settle();
        host.click("shareWx");
        // The first request came from the single-file share, so the zip is the second one, at
        // index 1.
        host.settleUntil(() -> host.weChat.requests.size() > 1, 3000);
        Uri sent = host.weChat.requests.get(1).getParcelable(Intent.EXTRA_STREAM);
        assertTrue(sent.getPath().endsWith(".zip"));
        // the download button saves each file; the server hears the share (109) and the download (112)
        ShareFilesFragment.Companion.createForFiles(files, 7).show(activity.getSupportFragmentManager(), "share");
        host.settle();
        host.click("downlaod");
        // Waits until the server holds at least two telemetry entries, then reads the first two in
        // order.
        host.settleUntil(() -> AccountRoutes.telemetry(server).size() > 1, 3000);
        assertEquals(activity.getString(com.velritec.officer.R.string.saveSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("109 112", AccountRoutes.telemetry(server).get(0).optString("actiontype")
                + " " + AccountRoutes.telemetry(server).get(1).optString("actiontype"));
    }
}
