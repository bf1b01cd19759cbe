/*
 * Starts the system document picker and turns its result Intent into FileInfo lists for a
 * FilesCallback. A pick method stores the callback and launches ACTION_OPEN_DOCUMENT; the host
 * forwards the result to handleActivityResult, which filters request codes, parses the Intent and,
 * for two codes, rebuilds each entry from a UriCopier copy. Static helpers read picked files
 * without a callback and re-encode images as scaled JPEG files in the cache.
 */
package app.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FilePicker {
    /** The request code of a document pick; handleActivityResult takes it with the picker's result. */
    public static final int REQUEST_PICK = 11002;

    /**
     * Each pick method overwrites it, so one instance serves one pending pick at a time; while it
     * is null, results are dropped.
     */
    private FilesCallback callback;

    /**
     * For request code 11005, parseResult builds its single entry from this uri and ignores the
     * Intent.
     */
    Uri cameraUri;

    public FilePicker() {
    }

    /**
     * Null means the Intent held nothing usable; otherwise there is one entry per returned uri, so
     * an empty ClipData gives an empty list.
     */
    private List<FileInfo> parseResult(Intent data, int requestCode) {
        List<FileInfo> fileInfos = new ArrayList<>();
        if (requestCode == 11005) { // camera
            FileInfo info = FileInfoFactory.fromUri(cameraUri);
            fileInfos.add(info);
            return fileInfos;
        }

        if (data == null) {
            return null;
        }

        // multiple files
        ClipData clipData = data.getClipData();
        // Multi-select results list every uri in ClipData, so it is read before getData.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();

                FileInfo fi = FileInfoFactory.fromUri(uri);

                fileInfos.add(fi);
            }
            return fileInfos;
        }

        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }

        FileInfo info = FileInfoFactory.fromUri(uri);
        fileInfos.add(info);
        return fileInfos;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != 11005 && requestCode != 11007) {
            return;
        }

        if (null == this.callback ) {
            return;
        }

        // A cancelled picker still calls back, with null, so the caller learns that the pick
        // ended.
        if (resultCode != Activity.RESULT_OK) {
            callback.onResult(null);
            return;
        }

        var fileInfos = parseResult(data, requestCode);
        if (fileInfos == null) {
            callback.onResult(null);
            return;
        }

        // Each uri goes to UriCopier.copy with its FileInfo, and the list is rebuilt from the
        // returned uris in the same order.
        if (requestCode == 11007 || requestCode == 11005) {
            List<FileInfo> cpFileInfos = new ArrayList<>(fileInfos.size());
            for (int i=0; i<fileInfos.size(); i++) {
                FileInfo info = fileInfos.get(i);
                Uri uri = UriCopier.copy(info.uri, info);

                FileInfo cpinfo = FileInfoFactory.fromUri(uri);
                cpFileInfos.add(cpinfo);
            }
            fileInfos = cpFileInfos;
        }

        callback.onResult(fileInfos);
    }


    public void pickFile( AppCompatActivity act, FilesCallback callback) {
        this.callback = callback;
        final String intentType = "*/*";

        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(intentType);
        String[] extraMimeTypes = intentType.split("\\|");
        i.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);

        act.startActivityForResult(i, REQUEST_PICK);
    }

    public void pickFiles( AppCompatActivity act, String[] mimetypes, FilesCallback callback) {
        this.callback = callback;
        final String intentType = "*/*";

        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(intentType);
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        act.startActivityForResult(i, REQUEST_PICK);
    }

    /**
     * The same pick through an activity-result launcher, whose result the caller hands to
     * handleActivityResult(REQUEST_PICK, ...).
     */
    public void pickFiles(ActivityResultLauncher<Intent> launcher, String[] mimetypes, FilesCallback callback) {
        this.callback = callback;
        final String intentType = "*/*";

        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(intentType);
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        launcher.launch(i);
    }

    /** The files an ACTION_PICK / ACTION_OPEN_DOCUMENT result carries; none gives an empty list. */
    public static List<FileInfo> getPickedFiles(Intent data) {
        // Request code 0 skips the cameraUri branch, so only the given Intent is read.
        List<FileInfo> files = new FilePicker().parseResult(data, 0);
        return files == null ? new ArrayList<>() : files;
    }

    /**
     * Uris for the files: images are scaled to options.maxSize and re-encoded as JPEG at options.quality
     * into the cache; any other file, or an image that cannot be decoded, keeps its own uri.
     */
    public static Uri[] toUris(List<FileInfo> files, PickerOptions options, Activity activity) {
        Uri[] uris = new Uri[files.size()];
        for (int i = 0; i < files.size(); i++) {
            FileInfo info = files.get(i);
            Uri compressed = null;
            // The result array matches files index for index, and a null mimeType counts as not an
            // image.
            if (info.mimeType != null && info.mimeType.startsWith("image/")) {
                compressed = compress(info, options, activity);
            }
            uris[i] = compressed != null ? compressed : info.uri;
        }
        return uris;
    }

    /** The editor sessions opened lately, newest first. */
    public static List<JSONObject> getRecent() {
        return editing.SessionStore.getRecent();
    }

    /**
     * Reads only the dimensions first, then decodes with a power-of-two sample size and scales
     * exactly; each failure returns null so that toUris falls back to the original uri.
     */
    private static Uri compress(FileInfo info, PickerOptions options, Activity activity) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(info.uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            return null;
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) {
            return null;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        // Doubles the sample size while the halved image would still reach maxSize: a longest side
        // of 4000 with maxSize 1000 stops at 4, decoding about 1000 pixels.
        while (longest / (decode.inSampleSize * 2) >= options.maxSize) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(info.uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Sampling only halves, so the decoded size can still exceed maxSize: longest 3000 with
        // maxSize 1000 decodes at sample 2 to 1500, then scale 1000/1500 turns 1500x1000 into
        // 1000x667.
        if (Math.max(width, height) > options.maxSize) {
            float scale = options.maxSize / (float) Math.max(width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // A file named "photo" is written as picked_<millis>_photo.jpg, whatever its original
        // extension.
        File out = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + info.fileName + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, os);
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return Uri.fromFile(out);
    }

}
