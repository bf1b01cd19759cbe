package com.priratra.ocr.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.priratra.globallibs.AppUtil;
import com.priratra.ocr.OcrLibs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reading pictures into bitmaps and writing bitmaps out as JPEG files.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The picture behind uri, or null when it cannot be read. */
    public static Bitmap load(Uri uri) {
        try (InputStream in = OcrLibs.context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            AppUtil.logException(e);
            return null;
        }
    }

    public static boolean saveFile(String path, Bitmap bmp) {
        try (OutputStream out = new FileOutputStream(path)) {
            return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            AppUtil.logException(e);
            return false;
        }
    }
}
