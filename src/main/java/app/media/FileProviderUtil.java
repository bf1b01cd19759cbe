/*
 * Turns a file into a content uri through FileProvider, using the app's context and its provider
 * authority.
 */
package app.media;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.account.AppConfig;
import app.util.AppUtils;

public abstract class FileProviderUtil {
    public static Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(AppConfig.context, AppUtils.getFileProviderAuthority(), file);
    }
}
