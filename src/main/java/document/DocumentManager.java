package document;

import android.os.Environment;

import java.io.File;

import app.account.AppConfig;

/**
 * The app's documents: the folder the OCR and conversion modules write their results to.
 */
public class DocumentManager {
    private static final DocumentManager INSTANCE = new DocumentManager();

    public static DocumentManager getInstance() {
        return INSTANCE;
    }

    /** The app's documents folder in its external files (its internal files when there is no external storage). */
    public String getDocDir() {
        File dir = AppConfig.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (dir == null) {
            dir = new File(AppConfig.appContext.getFilesDir(), "documents");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
