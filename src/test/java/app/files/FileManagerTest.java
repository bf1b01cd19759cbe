package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AppConfig;
import app.media.FileProviderUtil;

/** FileManager's jobs on files the test writes: lists by type, cache copies, saving to Downloads. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private File myFiles;

    @Before
    public void start() {
        host.AppHost.freshFileProvider();
        myFiles = new File(AppConfig.appContext.getFilesDir(), "MyFiles");
        myFiles.mkdirs();
    }

    private File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void documentsAreListedByType() throws Exception {
        File doc = write(myFiles, "a.docx", "w");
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
        assertTrue(FileManager.INSTANCE.saveAllToDownloads(uris));
        assertEquals(2, shadowOf(AppConfig.appContext.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                shadowOf(AppConfig.appContext.getContentResolver()).getInsertStatements().get(1).getUri());
    }

    @Test
    public void cacheCopiesHoldTheBytes() throws Exception {
        File source = write(AppConfig.appContext.getFilesDir(), "src.txt", "copy me");
        Uri content = FileProviderUtil.getUriForFile(source);
        String copy = FileManager.INSTANCE.copyUriToCache(content);
        assertTrue(copy.endsWith("-src.txt"));
        assertEquals("copy me", new String(Files.readAllBytes(new File(copy).toPath()), StandardCharsets.UTF_8));

        File decoded = FileManager.INSTANCE.saveBase64ToCache(Base64.encodeToString("img".getBytes(StandardCharsets.UTF_8), 0), "jpeg");
        assertTrue(decoded.getName().endsWith(".jpeg"));
        assertEquals("img", new String(Files.readAllBytes(decoded.toPath()), StandardCharsets.UTF_8));
    }
}
