package app.media;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import q7.AppConfig;
import q7.AppUtils;

public abstract class FileProviderUtil {
    /**
     * The authority comes from AppUtils. FileProvider throws if the file is outside its configured
     * paths.
     */
    public static Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(AppConfig.context, AppUtils.getFileProviderAuthority(), file);
    }
}
