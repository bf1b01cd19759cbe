/*
 * Each test starts from a fresh file provider and an existing files/MyFiles folder, writes small
 * UTF-8 files, and calls one FileManager job on them. Results are checked on disk or through
 * Robolectric's record of ContentResolver inserts. One test forces Build.VERSION.SDK_INT to 28 to
 * take the pre-Android-10 path and restores the value in finally. Another serves a file from a
 * local HTTP server and drives the suspend function downloadFileFromUrl from Java with a
 * hand-written Continuation.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.account.AppConfig;
import app.media.FileProviderUtil;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** FileManager's jobs on files the test writes: lists by type, cache copies, saving to Downloads. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    /**
     * files/MyFiles under the app's files directory, created again before every test.
     */
    private File myFiles;

    @Before
    public void start() {
        host.AppHost.freshFileProvider();
        myFiles = new File(AppConfig.appContext.getFilesDir(), "MyFiles");
        myFiles.mkdirs();
    }

    /**
     * Writes the text as UTF-8, replacing any file of that name, and returns the File so it can be
     * compared with list results.
     */
    private File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void documentsAreListedByType() throws Exception {
        File doc = write(myFiles, "a.docx", "w");
        // The upper-case .PPTX still counts as a presentation. c.pdf fits none of the three lists,
        // so the Excel list is empty.
        File ppt = write(myFiles, "b.PPTX", "p");
        write(myFiles, "c.pdf", "p");
        FileManager fm = FileManager.INSTANCE;
        assertEquals(Arrays.asList(doc), fm.getWordFiles(AppConfig.appContext, true));
        assertEquals(Arrays.asList(ppt), fm.getPresentationFiles(AppConfig.appContext, true));
        assertEquals(0, fm.getExcelFiles(AppConfig.appContext, true).size());
    }

    @Test
    public void saveAllToDownloadsTakesUrisAndCopiesEach() throws Exception {
        File a = write(AppConfig.appContext.getFilesDir(), "one.txt", "1");
        File b = write(AppConfig.appContext.getCacheDir(), "two.txt", "2");
        List<Uri> uris = Arrays.asList(Uri.fromFile(a), Uri.fromFile(b));
        // One source is in the files directory and one in the cache directory. Each copy makes its
        // own insert, so there are two statements, and the second targets the Downloads
        // collection.
        assertTrue(FileManager.INSTANCE.saveAllToDownloads(uris));
        assertEquals(2, shadowOf(AppConfig.appContext.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                shadowOf(AppConfig.appContext.getContentResolver()).getInsertStatements().get(1).getUri());
    }

    @Test
    public void cacheCopiesHoldTheBytes() throws Exception {
        File source = write(AppConfig.appContext.getFilesDir(), "src.txt", "copy me");
        Uri content = FileProviderUtil.getUriForFile(source);
        // The cache path ends with "-src.txt": the source name is kept behind a prefix and a dash.
        String copy = FileManager.INSTANCE.copyUriToCache(content);
        assertTrue(copy.endsWith("-src.txt"));
        assertEquals("copy me", new String(Files.readAllBytes(new File(copy).toPath()), StandardCharsets.UTF_8));

        // Flag 0 is Base64.DEFAULT. The extension argument becomes the saved file's suffix, here
        // ".jpeg".
        File decoded = FileManager.INSTANCE.saveBase64ToCache(Base64.encodeToString("img".getBytes(StandardCharsets.UTF_8), 0), "jpeg");
        assertTrue(decoded.getName().endsWith(".jpeg"));
        assertEquals("img", new String(Files.readAllBytes(decoded.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Reads the whole file back as UTF-8.
     */
    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void savingBelowAndroid10KeepsADownloadOfTheSameName() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File mine = write(downloads, "same.txt", "mine");
        File source = write(AppConfig.appContext.getFilesDir(), "same.txt", "new");
        // The real SDK_INT is saved so that finally restores it even if the save throws; otherwise
        // later tests would run with 28.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertTrue(FileManager.INSTANCE.saveToDownloads(Uri.fromFile(source)));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("mine", read(mine));
        // The existing same.txt keeps "mine", and the new copy is named with "(1)" before the
        // extension.
        assertEquals("new", read(new File(downloads, "same(1).txt")));
    }

    @Test
    public void downloadIsNamedByTheUrlsLastNameInTheCache() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The length of 2 matches the two-byte body "q2".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("q2".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        // A one-element array lets the anonymous Continuation store the result where the test
        // thread can read it.
        Object[] path = {null};
        Continuation<Object> done = new Continuation<Object>() {
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            public void resumeWith(Object result) {
                path[0] = result;
            }
        };
        try {
            // %2F inside the last segment decodes to a slash, and the saved name is what follows
            // it: "Q2 report.txt", with %20 as a space.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/docs/Q1%2FQ2%20report.txt";
            Object now = FileManager.INSTANCE.downloadFileFromUrl(url, null, done);
            // If the call finishes without suspending, it returns the value directly and
            // resumeWith never runs, so the test stores that value itself.
            if (now != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                path[0] = now;
            }
            // Waits at most 250 × 20 ms = 5 s for resumeWith to fill the slot.
            for (int i = 0; i < 250 && path[0] == null; i++) {
                Thread.sleep(20);
            }
        } finally {
            // The server stops in finally even if the wait or the call throws.
            server.stop(0);
        }
        File saved = new File(AppConfig.appContext.getCacheDir(), "Q2 report.txt");
        assertEquals(saved.getPath(), path[0]);
        assertEquals("q2", read(saved));
    }
}
