package document;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.account.EventReporter;
import app.dialog.ToastUtils;
import app.export.DocumentExporter;
import app.media.FileInfo;
import app.media.FileInfoFactory;
import app.res.StringIds;
import app.ui.ShareFragment;
import app.util.AppUtils;
import callback.BoolCallback;

/**
 * The editor menu's document actions: share the file, print it, share it as a PDF (converted by the
 * server task), export a workbook's sheets as images into the gallery.
 */
public class DocumentTools {
    private static DocumentTools instance;

    public static DocumentTools getInstance() {
        if (instance == null) {
            instance = new DocumentTools();
        }
        return instance;
    }

    /** Shares the document through the share sheet; count is the number of documents shared. */
    public void share(Activity activity, String path, int count) {
        AppUtils.log("share " + count + ": " + path);
        ShareFragment.shareFile(activity, path, () -> AppUtils.log("shared " + path));
    }

    /** Prints the document: a PDF as it is, any other document after its conversion to PDF. */
    public void printFile(Activity activity, String path) {
        FileInfo info = FileInfoFactory.fromPath(path);
        if ("pdf".equalsIgnoreCase(info.fileExt)) {
            print(activity, path);
            return;
        }
        toPdf(activity, info, pdf -> print(activity, pdf));
    }

    public void sharePdf(Activity activity, String path) {
        FileInfo info = FileInfoFactory.fromPath(path);
        toPdf(activity, info, pdf -> ShareFragment.shareFile(activity, pdf,
                () -> EventReporter.getInstance().reportEvent110(1)));
    }

    /** sheets is the page's sheet info ({activeSheetIndex, sheetNames}); the images go to the gallery. */
    public void exportData(Activity activity, String path, JSONObject sheets) {
        FileInfo info = FileInfoFactory.fromPath(path);
        DocumentExporter.currentActivity = activity;
        DocumentExporter.exportTable(info, null, sheets, new BoolCallback() {
            @Override
            public void onResult(Object result) {
                ToastUtils.showShortToastResource(StringIds.saveSuccess);
            }

            @Override
            public void onFailure(Object error) {
                ToastUtils.showErrorWithDefault(error);
            }
        });
    }

    private interface PdfReady {
        void onPdf(String pdfPath);
    }

    private void toPdf(Activity activity, FileInfo info, PdfReady ready) {
        String pdf = FileInfoFactory.getOutputDir() + "/" + info.fileName + ".pdf";
        DocumentExporter.currentActivity = activity;
        DocumentExporter.sendPdf(info, pdf, new BoolCallback() {
            @Override
            public void onResult(Object result) {
                activity.runOnUiThread(() -> ready.onPdf(pdf));
            }

            @Override
            public void onFailure(Object error) {
                ToastUtils.showErrorWithDefault(error);
            }
        });
    }

    private void print(Activity activity, String pdfPath) {
        PrintManager manager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        String name = new File(pdfPath).getName();
        manager.print(name, new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                 CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(name)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                CancellationSignal cancellationSignal, WriteResultCallback callback) {
                try (InputStream in = new FileInputStream(pdfPath);
                     OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }, null);
    }
}
