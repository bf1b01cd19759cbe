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

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.ui.UiUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.filepicker.ChooserDialog;
import app.filetype.MediaTypes;
import app.media.FilePicker;
import callback.InputCallback;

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
 * The document actions: pick documents (the JavaScript side's file selection), and the editor menu's
 * share the file, print it, share it as a PDF (converted by the server task), export a workbook's sheets
 * as images into the gallery; the help page.
 */
public class DocumentTools {
    private static DocumentTools instance;
    private static final FilePicker FILE_PICKER = new FilePicker();
    /** The in-app file list page: its list type goes in LIST_TYPE, the picked paths come back in LIST_PATHS. */
    private static final String LIST_PAGE = "com.priratra.globallibs.ui.activities.KtImportFileActivity";
    private static final String LIST_TYPE = "type";
    private static final String LIST_PATHS = "paths";

    public static DocumentTools getInstance() {
        if (instance == null) {
            instance = new DocumentTools();
        }
        return instance;
    }

    /**
     * Lets the user pick documents of type filetype (MediaTypes ids; any other value allows every file).
     * With sheet 0 the system picker opens at once; otherwise the chooser sheet offers the in-app file
     * list or the system picker. The callback gets the picked files, or an empty list when nothing was
     * picked.
     */
    public void pickFile(AppCompatActivity activity, int filetype, int sheet, BoolCallback callback) {
        if (sheet == 0) {
            pickFromSystem(activity, filetype, callback);
            return;
        }
        ChooserDialog.open(activity, false, new InputCallback<Integer>() {
            @Override
            public void onSelected(int index) {
                ChooserDialog.dismissExisting();
                if (index == 0) {
                    pickFromList(activity, filetype, callback);
                } else {
                    pickFromSystem(activity, filetype, callback);
                }
            }

            @Override
            public void onCancel() {
                callback.onResult(new ArrayList<FileInfo>());
            }
        });
    }

    private void pickFromSystem(AppCompatActivity activity, int filetype, BoolCallback callback) {
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("DocumentTools.pickFile",
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    FILE_PICKER.handleActivityResult(FilePicker.REQUEST_PICK, result.getResultCode(), result.getData());
                });
        FILE_PICKER.pickFiles(launcher[0], mimeTypes(filetype), infos ->
                callback.onResult(infos == null ? new ArrayList<FileInfo>() : infos));
    }

    private void pickFromList(AppCompatActivity activity, int filetype, BoolCallback callback) {
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("DocumentTools.pickFromList",
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    List<FileInfo> infos = new ArrayList<>();
                    Intent data = result.getData();
                    if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                        for (String path : data.getStringArrayListExtra(LIST_PATHS)) {
                            infos.add(FileInfoFactory.fromPath(path));
                        }
                    }
                    callback.onResult(infos);
                });
        launcher[0].launch(new Intent().setClassName(activity, LIST_PAGE).putExtra(LIST_TYPE, listTypeOf(filetype)));
    }

    /**
     * The list type (FileListFragment.newInstance) of a MediaTypes type id: word 3, ppt 4, pdf 2, txt 6,
     * image 1; any other type (Excel too, which has no list of its own) shows every document.
     */
    private static int listTypeOf(int filetype) {
        switch (filetype) {
            case 0:
                return 3;
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 6;
            case 8:
                return 1;
            default:
                return 0;
        }
    }

    /** The mime types of the type's extensions; every file when the type has none. */
    private static String[] mimeTypes(int filetype) {
        if (filetype < 0 || filetype >= MediaTypes.TYPE_EXTENSIONS.length) {
            return new String[]{"*/*"};
        }
        Set<String> types = new LinkedHashSet<>();
        for (String ext : MediaTypes.TYPE_EXTENSIONS[filetype]) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type != null) {
                types.add(type);
            }
        }
        return types.isEmpty() ? new String[]{"*/*"} : types.toArray(new String[0]);
    }

    /** Opens the help page in the browser. */
    public void openHelp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UiUtils.buildHelpUrl("", 0))));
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
