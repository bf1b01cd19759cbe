/*
 * Lists files from the platform media index and asks the media scanner to index paths.
 * queryByTypes either builds one extension query for all requested types or goes type by type: one
 * code runs the audio query, one runs the video query, one adds nothing, and the rest query the
 * Files collection by extension. Each query fetches only row ids, most recently modified first,
 * and builds each FileInfo from the item uri. The scan methods report completion through a
 * BoolCallback once the completion count reaches the number of paths.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.account.AppConfig;
import app.util.AppUtils;

import app.filetype.MediaTypes;

public abstract class MediaScanner {

    public static final String[] WECHAT_DOWNLOAD_PATHS = new String[] {"/Android/data/com.tencent.mm/MicroMsg/Download/"};
    public static final String[] QQ_DOWNLOAD_PATHS = new String[] {"/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/"};

    static final String[] FILE_PROJECTION = {MediaStore.MediaColumns.TITLE,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA
    };

    /**
     * Only ids are fetched; FileInfoFactory reads everything else from the uri built from each id.
     */
    static final String ID_PROJECTION[] = {
            MediaStore.MediaColumns._ID
    };

    /**
     * Compared with the DURATION column, which MediaStore keeps in milliseconds; zero or below
     * turns the filter off.
     */
    public static int audioMinDuration = 5;
    public static int videoMinDuration = 5;
    /**
     * When true, queryByTypes skips the per-type queries and runs one extension query over all the
     * types.
     */
    public static boolean matchByExtension = false;

    /**
     * Joins one LIKE clause per extension with OR: {"txt", "pdf"} gives "_data LIKE '%.txt'  OR
     * _data LIKE '%.pdf' ", and an empty array gives an empty string.
     */
    static String buildExtensionSelection(String[] extensions) {
        StringBuilder builder = new StringBuilder();
        for (int i=0; i<extensions.length; i++) {
            String extension = extensions[i];
            builder.append(String.format("%s LIKE '%%.%s' ", MediaStore.MediaColumns.DATA, extension));
            if (i < extensions.length-1) {
                builder.append(" OR ");
            }
        }
        return builder.toString();
    }

    
    private static List<FileInfo> queryAudio() {
        ContentResolver resolver = AppConfig.appContext.getContentResolver();
        Uri filedir = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // From Android 10 the external volume uri is used, and item uris are built from it as
        // well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filedir = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        }

        String searchStr = null;
        if (audioMinDuration > 0) { // duration > audioMinDuration
            searchStr = MediaStore.Audio.AudioColumns.DURATION + " > " + audioMinDuration;
        }

        AppUtils.log("filedir = " + filedir);
        AppUtils.log("searchStr = " + searchStr);

        Cursor cursor = resolver.query(filedir, ID_PROJECTION, searchStr, null, MediaStore.Audio.AudioColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            // A null cursor gives null rather than an empty list; queryByTypes then adds nothing.
            return null;
        }

        List<FileInfo> files = new ArrayList<>();
        while (cursor.moveToNext()) {
             long itemId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
            Uri itemUri = ContentUris.withAppendedId(filedir, itemId);
            FileInfo info = FileInfoFactory.fromUri(itemUri);
            // Items whose FileInfo has no mime type are skipped, so the list can be shorter than
            // the cursor.
            if (info.mimeType == null) {
                continue;
            }
            files.add(info);
        }

        cursor.close();
        return files;
    }

    /**
     * timestamp only affects the extension-based queries, not the audio or video results; results
     * are appended in the order of types, and a repeated type adds its files again.
     */
    public static List<FileInfo> queryByTypes(int[] types, long timestamp) {
        if (MediaScanner.matchByExtension) {
            String[] extensions = MediaTypes.getExtensionsForTypes(types);
            return queryFiles(extensions, timestamp);
        }

        List<FileInfo> fileInfos = new ArrayList<>();
        for (int i=0; i<types.length; i++) {
            int type = types[i];
            if (type == 5) {
                var ret = queryAudio();
                if (ret != null) {
                    fileInfos.addAll(ret);
                }
            } else if (type == 6) {
                // nothing is queried for this type
            } else if (type == 7) {
                var ret = queryVideo();
                if (ret != null) {
                    fileInfos.addAll(ret);
                }
            } else {
                // Any other code indexes MediaTypes.TYPE_EXTENSIONS directly, so it must be a
                // valid index into that array.
                String[] exts = MediaTypes.TYPE_EXTENSIONS[type];
                var ret = queryFiles(exts, timestamp);
                fileInfos.addAll(ret);
            }
        }

        return fileInfos;
    }

    /**
     * Same steps as queryAudio, over the video collection and filtered by videoMinDuration.
     */
    private static List<FileInfo> queryVideo() {
        ContentResolver resolver = AppConfig.appContext.getContentResolver();
        Uri filedir = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filedir = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        }

        String searchStr = null;
        if (videoMinDuration > 0) { // duration > videoMinDuration
            searchStr = MediaStore.Video.VideoColumns.DURATION + " > " + videoMinDuration;
        }

        AppUtils.log("filedir = " + filedir);
        AppUtils.log("searchStr = " + searchStr);

        Cursor cursor = resolver.query(filedir, ID_PROJECTION, searchStr, null, MediaStore.Audio.AudioColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return null;
        }

        List<FileInfo> files = new ArrayList<>();
        while (cursor.moveToNext()) {
            long itemId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
            Uri itemUri = ContentUris.withAppendedId(filedir, itemId);
            FileInfo info = FileInfoFactory.fromUri(itemUri);
            if (info.mimeType == null) {
                continue;
            }
            files.add(info);
        }

        cursor.close();
        return files;
    }

    /**
     * @param extensions extension without dot, e.g. txt
     * @param timestamp only files modified after it are returned when greater than 0
     * @return all files matching the given extension filters
     */
    private static List<FileInfo> queryFiles(String[] extensions, long timestamp) {
        ContentResolver resolver = AppConfig.appContext.getContentResolver();
        Uri filedir = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);

        String extQuery = buildExtensionSelection(extensions);
        String searchStr = extQuery;
        // The time filter is added after the parenthesized extension clause: {"txt"} with 100
        // gives "(_data LIKE '%.txt' ) AND (date_modified > 100)", and DATE_MODIFIED counts
        // seconds.
        if (timestamp > 0) {
            searchStr = "(" + extQuery + ")" + " AND ("+ MediaStore.MediaColumns.DATE_MODIFIED + " > " + timestamp + ")";
        }
        AppUtils.log("filedir = " + filedir);
        AppUtils.log("searchStr = " + searchStr);

        List<FileInfo> fileInfos = new ArrayList<>();

        // try-with-resources closes the cursor; unlike the audio and video queries, a null cursor
        // gives an empty list.
        try (Cursor cursor = resolver.query(filedir, ID_PROJECTION, searchStr, null, MediaStore.Audio.AudioColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return fileInfos;
            }
            while (cursor.moveToNext()) {
                long itemId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
                Uri itemUri = ContentUris.withAppendedId(filedir, itemId);
                FileInfo info = FileInfoFactory.fromUri(itemUri);
                AppUtils.log(info.getFullName());
                fileInfos.add(info);
            }
        }

        return fileInfos;
    }
    
    /**
     * Wraps one path in an array for scanFiles.
     */
    public static void scanFile(String path, callback.BoolCallback callback) {
        String[] paths = new String[1];
        paths[0] = path;
        scanFiles(paths, callback);
    }

    /**
     * Counts completions in an AtomicInteger shared by the listener calls and calls onResult(null)
     * once the count reaches the number of paths, so a single call reports the whole batch.
     */
    public static void scanFiles(String[] paths, callback.BoolCallback callback) {
        for (int i=0; i<paths.length; i++) {
            AppUtils.log("scan path = " + paths[i]);
        }

        final AtomicInteger scannedCount = new AtomicInteger();
        MediaScannerConnection.scanFile(AppConfig.context, paths, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    // Scanned the file and got a Uri back.

                    public void onScanCompleted(String path, Uri uri) {
                        scannedCount.getAndIncrement();
                        AppUtils.log("scaned  = " + path + ", num = " + scannedCount);
                        if (scannedCount.get() >= paths.length) {
                            callback.onResult(null);
                        }
                    }

                });

    }

    /**
     * Passes the external storage root to scanFile as a single path.
     */
    public static void scanExternalStorage( callback.BoolCallback callback) {
        File dir = android.os.Environment.getExternalStorageDirectory();
        String path = dir.getAbsolutePath();
        scanFile(path, callback);
    }
}
