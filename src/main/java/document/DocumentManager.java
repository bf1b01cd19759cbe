package document;

import android.app.Activity;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.account.AppConfig;
import app.export.DocumentExporter;
import app.filetype.MediaTypes;
import app.media.FileInfo;
import app.media.FileInfoFactory;
import callback.BoolCallback;

/**
 * The app's documents: the folder they are kept in, picking one from storage, and converting one to
 * another format through the server's conversion task.
 */
public class DocumentManager {
    private static final String DOC_FOLDER = "MyFiles";
    private static DocumentManager instance;

    public static DocumentManager getInstance() {
        if (instance == null) {
            instance = new DocumentManager();
        }
        return instance;
    }

    /** The folder the app keeps its documents in (created when missing). */
    public String getDocDir() {
        File dir = new File(AppConfig.appContext.getFilesDir(), DOC_FOLDER);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A document's path from its id: its path inside the document folder, or an absolute path. */
    public String getFilePathById(String docId) {
        if (docId.startsWith("/")) {
            return docId;
        }
        return new File(getDocDir(), docId).getAbsolutePath();
    }

    /**
     * Lets the user pick documents of the given type (MediaTypes ids; mode 0 one, otherwise several);
     * cb gets the List&lt;FileInfo&gt; picked, empty when the picker was cancelled.
     */
    public void selectFile(Activity activity, int type, int mode, BoolCallback cb) {
        ComponentActivity host = (ComponentActivity) activity;
        String[] mimeTypes = mimeTypesOf(type);
        String key = "document_select_" + System.nanoTime();
        if (mode == 0) {
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = host.getActivityResultRegistry().register(key, new ActivityResultContracts.OpenDocument(), uri -> {
                launcher[0].unregister();
                List<FileInfo> files = new ArrayList<>();
                if (uri != null) {
                    files.add(FileInfoFactory.fromUri(uri));
                }
                cb.onResult(files);
            });
            launcher[0].launch(mimeTypes);
        } else {
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = host.getActivityResultRegistry().register(key, new ActivityResultContracts.OpenMultipleDocuments(), uris -> {
                launcher[0].unregister();
                List<FileInfo> files = new ArrayList<>();
                for (Uri uri : uris) {
                    files.add(FileInfoFactory.fromUri(uri));
                }
                cb.onResult(files);
            });
            launcher[0].launch(mimeTypes);
        }
    }

    /**
     * Converts file to format (server task), writing the result to outputPath; cb gets true when the
     * converted file was written, false otherwise.
     */
    public void convert(Activity activity, FileInfo file, String format, String outputPath, BoolCallback cb) {
        if (file.uri == null && file.filePath != null) {
            // a document known by its path only: the task uploads it from its file
            file.uri = Uri.fromFile(new File(file.filePath));
        }
        DocumentExporter.currentActivity = activity;
        DocumentExporter.sendTyped(file, format, outputPath, null, null, new BoolCallback() {
            @Override
            public void onResult(Object path) {
                cb.onResult(new File(outputPath).isFile());
            }

            @Override
            public void onFailure(Object error) {
                cb.onResult(false);
            }
        });
    }

    private static String[] mimeTypesOf(int type) {
        Set<String> mimes = new LinkedHashSet<>();
        if (type >= 0 && type < MediaTypes.TYPE_EXTENSIONS.length) {
            for (String ext : MediaTypes.getExtensionsForTypes(new int[]{type})) {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (mime != null) {
                    mimes.add(mime);
                }
            }
        }
        if (mimes.isEmpty()) {
            mimes.add("*/*");
        }
        return mimes.toArray(new String[0]);
    }
}
