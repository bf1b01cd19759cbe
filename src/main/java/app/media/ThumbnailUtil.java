/*
 * Loads a small preview bitmap for a media uri, using the platform API that fits the running
 * Android version.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import java.io.IOException;

import app.account.AppConfig;
import app.util.AppUtils;

public abstract class ThumbnailUtil {
    static final String[] WRITE_STORAGE_PERMISSION = {"android.permission.WRITE_EXTERNAL_STORAGE"};


    public static Bitmap loadThumbnail(Uri uri, Size size){
        Bitmap thumb = null;

        // From Android 10, loadThumbnail honours size, and an IOException is logged and gives
        // null; earlier versions ignore size, take the row id from the uri's last segment and ask
        // for the micro image thumbnail.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ContentResolver contentResolver = AppConfig.context.getContentResolver();
                thumb = contentResolver.loadThumbnail(uri, size, null);
            } catch (IOException e) {
                AppUtils.logError(e);
            }
        }else {
            // legacy thumbnail API before Android 10
            thumb = MediaStore.Images.Thumbnails.getThumbnail(AppConfig.context.getContentResolver(), ContentUris.parseId(uri),
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
        }

        return thumb;
    }
}
