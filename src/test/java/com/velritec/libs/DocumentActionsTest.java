/*
 * Each test builds an AppHost with the modules registered and its local server running, launches
 * MainActivity, then writes a small file into the app's files directory. Every test reaches
 * DDSTARModule only through host.call, with a call string in JavaScript form. Results are read
 * from what each call leaves behind: the promise's text, the intent the app last sent out, the
 * print spooler's last job, the content resolver's insert statements, or the telemetry the server
 * received.
 */
package com.velritec.libs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.velritec.officer.MainActivity;

import host.AppHost;
import host.PrintSpooler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** DDSTARModule's file jobs, called as JavaScript calls them, on a document the test writes. */
@RunWith(RobolectricTestRunner.class)
public class DocumentActionsTest {
    /**
     * A fresh host is built in start() for every test, so no state carries from one test to the
     * next.
     */
    private AppHost host;
    /**
     * The same file that start() writes: filesDir/plan.pdf, holding 13 bytes.
     */
    private File doc;

    @Before
    public void start() throws Exception {
        host = new AppHost(System.out).registerModules();
        host.startServer();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        doc = new File(host.app.getFilesDir(), "plan.pdf");
        // These bytes are the reference the print test compares the spooled pages against.
        Files.write(doc.toPath(), "%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void filterFileNameReplacesWhatAFileNameCannotHold() throws Exception {
        // The name is trimmed and each '/' and ':' becomes '_', so " a/b:c.docx " gives
        // "a_b_c.docx"; "resolve " is how a resolved promise prints.
        assertEquals("resolve a_b_c.docx", host.call("DDSTARModule.filterFileName(\" a/b:c.docx \")").toString());
    }

    @Test
    public void shareFileOffersTheDocumentThroughTheShareSheet() throws Exception {
        host.call("DDSTARModule.shareFile(\"" + doc.getPath() + "\")");
        // shareFile first shows the app's own sheet; only the tap on shareSystem sends the system
        // chooser out.
        host.click("shareSystem");
        assertEquals(Intent.ACTION_CHOOSER, host.lastForeignIntent.getAction());
        Intent send = host.lastForeignIntent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The FileProvider maps the files directory to the "files" path, so filesDir/plan.pdf
        // becomes .../files/plan.pdf under the provider's authority.
        assertEquals("content://com.velritec.officer.velritec3libs.fileprovider/files/plan.pdf", stream.toString());
        assertEquals("application/pdf", send.getType());
    }

    @Test
    public void printFileHandsTheDocumentToThePrintService() throws Exception {
        host.call("DDSTARModule.printFile(\"" + doc.getPath() + "\")");
        // The job is named after the file, and the pages sent are byte-for-byte the file's
        // content.
        assertEquals("plan.pdf", PrintSpooler.lastJob);
        assertArrayEquals(Files.readAllBytes(doc.toPath()), PrintSpooler.lastPages);
    }

    @Test
    public void getVipTitleImgGivesTheImageCopiedFromTheAssets() throws Exception {
        String path = (String) host.call("DDSTARModule.getVipTitleImg()").value;
        // The returned path must hold an exact copy of the "vip_title" asset.
        assertArrayEquals(host.app.getAssets().open("vip_title").readAllBytes(), Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void save2DownloadCopiesIntoDownloads() throws Exception {
        // Robolectric grants no permission by default, so this one is granted before save2Download
        // runs.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals("resolve true", host.call("DDSTARModule.save2Download(\"" + doc.getPath() + "\", \"kept.pdf\")").toString());
        ShadowContentResolver resolver = shadowOf(host.app.getContentResolver());
        // The first insert is the Downloads row; its display name is the second argument, not the
        // source file's name.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("kept.pdf", insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        java.util.List<org.json.JSONObject> sent = stubs.server.AccountRoutes.telemetry(host.server);
        // Telemetry reaches the server asynchronously, so the host waits up to 3000 ms for an
        // event with actiontype 112.
        host.settleUntil(() -> sent.stream().anyMatch(e -> "112".equals(e.optString("actiontype"))), 3000);
        // An event of that type must also carry r0 and r1 both equal to "2".
        assertTrue(sent.stream().anyMatch(e -> "112".equals(e.optString("actiontype")) && "2".equals(e.optString("r0")) && "2".equals(e.optString("r1"))));
    }
}
