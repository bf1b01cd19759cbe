package tools;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import app.account.AppConfig;

/**
 * Image size checks and the saved location of a captured picture.
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** Reads only the picture's size (outWidth/outHeight; both 0 when it cannot be read). */
    public static BitmapFactory.Options decodeBounds(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = AppConfig.appContext.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            options.outWidth = 0;
            options.outHeight = 0;
        }
        return options;
    }

    /** The uri a capture was saved to; null when the capture did not report one. */
    public static Uri resolveUri(Uri savedUri) {
        return savedUri;
    }
}
