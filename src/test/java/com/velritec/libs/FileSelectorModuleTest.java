/*
 * Each test launches MainActivity and then drives FileSelectorModule through host.call, picking
 * documents with host.pick or opening files the test sizes with sparse(). A selection made by
 * selectFile, by recvShareFile or by openFilePath becomes the module's current file.
 * getSelectedFileSize, uploadSelectedFile and getInAppBySelectedFile all act on that current file,
 * so each test must select before it queries. Upload limits are tested at sizes one byte past 10
 * MiB and 100 MiB, and at exactly 10 MiB.
 */
package com.velritec.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReadableMap;
import com.velritec.officer.MainActivity;

import host.AppHost;
import host.RecordingPromise;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.StringRes;

/** The selection jobs of FileSelectorModule, called as JavaScript calls them, on documents the test makes. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectorModuleTest {
    /**
     * A new host is built before every test; nothing is shared between tests.
     */
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost(System.out).registerModules();
        host.startServer();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Creates a file in the cache directory of exactly size bytes without writing any content, so
     * a file of 10 MiB + 1 = 10485761 bytes costs no real writes.
     */
    private File sparse(String name, long size) throws Exception {
        File file = new File(host.app.getCacheDir(), name);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    @Test
    public void selectFileKeepsThePickedDocumentAndAnEmptyPickSettles() throws Exception {
        // The promise stays pending until the document picker returns, which is why it is not yet
        // settled here.
        RecordingPromise picked = host.call("FileSelectorModule.selectFile(0, 0)");
        assertFalse(picked.settled);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, host.lastForeignIntent.getAction());
        assertTrue(Arrays.asList(host.lastForeignIntent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
                .contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
        // "hello" is 5 bytes, so the size resolves as 5.0; numbers cross the bridge as doubles.
        host.pick("report.docx", "hello");
        assertEquals("resolve report.docx", picked.toString());
        assertEquals("resolve 5.0", host.call("FileSelectorModule.getSelectedFileSize()").toString());

        RecordingPromise none = host.call("FileSelectorModule.selectFile(0, 0)");
        // An empty pick (no name, no content) must still settle the promise, with null, rather
        // than leave it pending.
        host.pick(null, null);
        assertEquals("resolve null", none.toString());
    }

    @Test
    public void aSharedDocumentIsHandedOverAndAPathIsOpened() throws Exception {
        host.call("FileSelectorModule.selectFile(3, 0)");
        // pick returns the document's Uri, which is reused below as the shared stream.
        Uri shared = host.pick("shared.pdf", "%PDF-1");
        host.launch(MainActivity.class, new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, shared));
        assertEquals("resolve true", host.call("ShareFileModule.checkShareFile()").toString());
        assertEquals("resolve shared.pdf", host.call("FileSelectorModule.recvShareFile()").toString());
        // "%PDF-1" is 6 bytes, so the handed-over share becomes the current file.
        assertEquals("resolve 6.0", host.call("FileSelectorModule.getSelectedFileSize()").toString());
        host.call("ShareFileModule.clearShareFile()");
        // After clearShareFile, the share no longer counts as pending.
        assertEquals("resolve false", host.call("ShareFileModule.checkShareFile()").toString());

        File local = sparse("notes.txt", 42);
        assertEquals("resolve notes.txt", host.call("FileSelectorModule.openFilePath(\"" + local.getPath() + "\")").toString());
        // openFilePath makes the 42-byte file the current one, replacing the share.
        assertEquals("resolve 42.0", host.call("FileSelectorModule.getSelectedFileSize()").toString());
    }

    @Test
    public void uploadSendsTheSelectionToStorageWithinTheSizeLimits() throws Exception {
        host.call("FileSelectorModule.selectFile(0, 0)");
        host.pick("upload.docx", "uploaded text");
        // "uploaded text" is 13 bytes; the resulting fileurl points at the host's local server on
        // 127.0.0.1.
        RecordingPromise up = host.call("FileSelectorModule.uploadSelectedFile(0, false)");
        ReadableMap result = (ReadableMap) up.value;
        assertTrue(result.getString("fileurl").startsWith("http://127.0.0.1:"));
        assertEquals(13, result.getInt("filesize"));

        // One byte over 10 MiB: with the second argument false, the upload is rejected with the 10
        // MB VIP message.
        File big = sparse("big.pdf", 10L * 1024 * 1024 + 1);
        host.call("FileSelectorModule.openFilePath(\"" + big.getPath() + "\")");
        assertEquals("reject  " + StringRes.vipSizeMessage(10), host.call("FileSelectorModule.uploadSelectedFile(3, false)").toString());
        // One byte over 100 MiB with the second argument true gives the 100 MB size-limit message
        // instead.
        File huge = sparse("huge.pdf", 100L * 1024 * 1024 + 1);
        host.call("FileSelectorModule.openFilePath(\"" + huge.getPath() + "\")");
        assertEquals("reject  " + StringRes.sizeLimitMessage(100), host.call("FileSelectorModule.uploadSelectedFile(3, true)").toString());
    }

    @Test
    public void theSelectionOpensInTheEditor() throws Exception {
        host.call("FileSelectorModule.selectFile(0, 0)");
        host.pick("edit.docx", "edit me");
        RecordingPromise url = host.call("FileSelectorModule.getInAppBySelectedFile()");
        // The URL is also the failure message, so a wrong value shows in the report.
        assertTrue(String.valueOf(url.value), String.valueOf(url.value).startsWith("http"));
    }

    @Test
    public void exactlyTenMebibytesNeedNoVip() throws Exception {
        // Exactly 10 × 1024 × 1024 = 10485760 bytes; the VIP limit allows this size, so only a
        // larger file triggers the message.
        File limit = sparse("limit.pdf", 10L * 1024 * 1024);
        host.call("FileSelectorModule.openFilePath(\"" + limit.getPath() + "\")");
        assertFalse(host.call("FileSelectorModule.uploadSelectedFile(3, false)").toString()
                .contains(StringRes.vipSizeMessage(10)));
    }
}
