/*
 * Each test starts from a fresh file provider. The first writes a seven-byte docx into the files
 * directory. It checks the FileInfo built from its content URI (name without extension, extension,
 * size, MIME type) and from its path (path, modified time in seconds, file URI). The second serves
 * a fixed body from a local HTTP server and saves it into the shared images collection. The third
 * maps file paths and URLs to editor type numbers.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import app.account.AppConfig;

/** app.media's jobs: FileInfo from a uri or a path, images saved from URLs, editor types. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Before
    public void start() {
        host.AppHost.freshFileProvider();
    }

    @Test
    public void fileInfoIsFilledFromAContentUriAndFromAPath() throws Exception {
        File file = new File(AppConfig.appContext.getFilesDir(), "minutes.docx");
        Files.write(file.toPath(), "minutes".getBytes(StandardCharsets.UTF_8));
        FileInfo fromUri = FileInfoFactory.fromUri(FileProviderUtil.getUriForFile(file));
        assertEquals("minutes", fromUri.fileName);
        assertEquals("docx", fromUri.fileExt);
        // 7 is the byte length of "minutes" in UTF-8.
        assertEquals(7, fromUri.fileSize);
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", fromUri.mimeType);
        assertTrue(fromUri.uri.toString().startsWith("content://"));

        FileInfo fromPath = FileInfoFactory.fromPath(file.getPath());
        assertEquals(file.getPath(), fromPath.filePath);
        // addedTime is in seconds: lastModified in milliseconds divided by 1000, with integer
        // division.
        assertEquals(file.lastModified() / 1000, fromPath.addedTime);
        assertEquals(Uri.fromFile(file), fromPath.uri);
        // A null path gives null instead of throwing.
        assertNull(FileInfoFactory.fromPath(null));
    }

    @Test
    public void imagesFromUrlsAreSavedToPictures() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img", exchange -> {
            byte[] body = "jpeg bytes".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img";
        try {
            // Both URLs are saved under the base name "page", and the second image's display name
            // is expected to be page2.jpg.
            assertTrue(MediaSaver.saveImagesFromUrls("page", new String[]{url, url}));
            ShadowContentResolver resolver = shadowOf(AppConfig.context.getContentResolver());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
            assertEquals("page2.jpg", resolver.getInsertStatements().get(1).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        } finally {
            server.stop(0);
        }
        // The server is stopped by now, so the fetch fails and saveImageFromUrl returns false
        // instead of throwing.
        assertFalse(MediaSaver.saveImageFromUrl("gone", url));
    }

    @Test
    public void editorTypesFollowTheExtension() {
        assertEquals(0, MediaTypeResolver.getTypeFromPath("/d/a.docx"));
        // A query string after the extension does not change the result: a.txt?x=1 maps to 0, like
        // a.docx.
        assertEquals(0, MediaTypeResolver.getTypeFromPath("http://h/a.txt?x=1"));
        assertEquals(1, MediaTypeResolver.getTypeFromPath("a.xlsx"));
        assertEquals(2, MediaTypeResolver.getTypeFromPath("a.pptx"));
        assertEquals(7, MediaTypeResolver.getTypeFromPath("a.pdf"));
        // An extension with no editor, such as zip, gives -1.
        assertEquals(-1, MediaTypeResolver.getTypeFromPath("a.zip"));
    }
}
