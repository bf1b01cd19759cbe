/*
 * Shadows PrintManager.print and runs the adapter on the calling thread: start, layout on A4,
 * write of all pages into a temp PDF, then finish. The job name and the written bytes go into the
 * static fields, a summary line goes to standard output, and no PrintJob is returned.
 */
package host;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;

/**
 * Host part: Android's print service. A print job runs the app's document adapter as the print spooler does
 * (start, layout, write all pages, finish); the pages written are kept and printed.
 */
@Implements(PrintManager.class)
public class PrintSpooler {
    public static String lastJob;
    public static byte[] lastPages;

    @Implementation
    protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) throws Exception {
        // A one-element array lets the anonymous callbacks write the result. It holds the document
        // name from layout, or "failed …" if the write reports failure.
        String[] result = new String[1];
        adapter.onStart();
        adapter.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build(),
                new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        result[0] = info.getName();
                    }
                }, null);
        File out = File.createTempFile("print", ".pdf");
        // The descriptor is closed by try-with-resources before the file's bytes are read back.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFailed(CharSequence error) {
                            result[0] = "failed " + error;
                        }
                    });
        }
        adapter.onFinish();
        // Each job overwrites the previous one's name and pages.
        lastJob = name;
        lastPages = Files.readAllBytes(out.toPath());
        System.out.println("print " + name + " (" + result[0] + "): " + lastPages.length + " bytes");
        return null;
    }
}
