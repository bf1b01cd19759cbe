/*
 * Downloads an image and stores it as a .jpg file in the shared Pictures collection.
 * saveImageFromUrl opens the connection and hands the stream to saveToPublicDirectory below
 * Android 10, or to saveToMediaStore from Android 10 on; both copy in 4000-byte chunks and
 * broadcast a media-scan intent. saveImagesFromUrls repeats this for a batch. Failures are logged
 * through AppUtils and reported as false rather than thrown.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.account.AppConfig;
import app.util.AppUtils;

import app.filetype.MediaTypes;

public abstract class MediaSaver {
    public static boolean saveImageFromUrl(String name, String url) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        // A malformed URL, a failed connect, or an HTTP error status that makes getInputStream
        // throw, each leaves inputStream null and ends in false.
        try {
            URL sUrl = new URL(url);
            connection = (HttpURLConnection) sUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
        } catch (Exception e) {
            AppUtils.logError(e);
        }

        if (inputStream == null) {
            if (connection != null) {
                connection.disconnect();
            }
            return false;
        }

        // The .jpg suffix is added whatever the downloaded content type is.
        String fname = name + ".jpg";
        // write input stream to file
        try (InputStream in = inputStream) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return saveToPublicDirectory(fname, in);
            } else {
                return saveToMediaStore(fname, in);
            }
        } catch (IOException e) {
            AppUtils.logError(e);
            return false;
        } finally {
            // Runs after either save path returns, so the connection is released once a stream was
            // obtained.
            connection.disconnect();
        }
    }

    static boolean saveToPublicDirectory(String name, InputStream inputStream) {
        File publicDirectoryFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File outputFile = new File(publicDirectoryFile, name);

        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            byte[] buf = new byte[4000];
            int bytesRead;
            while ((bytesRead = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, bytesRead);
            }
            outputStream.flush();
            outputStream.close();
            // Asks the media scanner to index the new file.
            Uri uri = Uri.fromFile(outputFile);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            AppConfig.context.sendBroadcast(mediaScanIntent);
            return true;
        } catch (IOException e) {
            AppUtils.logError(e);
        }
        return false;
    }

    /**
     * Inserts the row as pending with an expiry time, writes the bytes, then clears both fields; a
     * failure after the insert removes the row where the platform allows it.
     */
    static boolean saveToMediaStore(String name, InputStream inputStream) {
        long timestamp = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, MediaTypes.IMAGE_MIME_TYPE);
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, timestamp / 1000L);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp / 1000L);
        // One day ahead in seconds: 1000*60*60*24 is 86,400,000 ms, which fits in an int, and
        // dividing the later time by 1000 matches the seconds stored in DATE_ADDED.
        contentValues.put(MediaStore.MediaColumns.DATE_EXPIRES, (timestamp + (1000 * 60 * 60 * 24)) / 1000L);
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

        ContentResolver resolver = AppConfig.context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        // A failed insert gives no row to write to.
        if (uri == null) {
            return false;
        }

        try {
            try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                if (outputStream == null) {
                    // A null stream becomes an IOException so that it follows the same cleanup
                    // path.
                    throw new IOException("no stream for " + uri);
                }
                byte[] buf = new byte[4000];
                int bytesRead;
                while ((bytesRead = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, bytesRead);
                }
                outputStream.flush();
                // Reusing the cleared values sends only IS_PENDING 0 and a null expiry, which
                // publishes the item.
                contentValues.clear();
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                contentValues.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                resolver.update(uri, contentValues, null, null);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                AppConfig.context.sendBroadcast(mediaScanIntent);
                return true;
            }
        } catch (IOException e) {
            AppUtils.logError(e);
            // The two-argument delete taking a Bundle exists from API 30; on older versions the
            // pending row stays in place, still carrying its expiry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.delete(uri, null);
            }
        }
        return false;
    }

    /**
     * Names files nameprefix1, nameprefix2 and so on in url order, keeps going after a failure,
     * and returns true only if every save succeeded; an empty array gives true.
     */
    public static boolean saveImagesFromUrls(String nameprefix, String[] urls) {
        int index = 1;
        boolean ret = true;
        for (var url : urls) {
            if (!saveImageFromUrl(nameprefix + index, url)) {
                ret = false;
            }
            index++;
        }
        return ret;
    }
}
