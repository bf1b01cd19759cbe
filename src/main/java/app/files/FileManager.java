/*
 * Finds, names, sizes, copies and saves files for the app through MediaStore, the ContentResolver
 * and the app's private cache and files directories, mostly reading AppConfig.appContext. The
 * get*Files methods each query MediaStore for one kind of file and keep rows whose path still
 * exists. When scanLocalFolder is true they also add files from the private folder named by
 * folderName that match that kind's extension list. The URI helpers getDisplayName, getFileSize
 * and getLastModified handle the 'content' and 'file' schemes separately and give null or -1 for
 * any other scheme. saveToDownloads and saveAllToDownloads use getDisplayName to copy content into
 * public Downloads: a pending MediaStore row from API level Q, and before that a plain file plus a
 * media scan. The cache helpers share getCachePath and createCacheFile, and resolveUri and
 * downloadFile turn callback APIs into suspending calls through a SafeContinuation.
 */
package app.files;

import app.account.CacheFileManager;
import app.account.AppConfig;
import app.dialog.ToastUtils;
import app.util.HttpUtils;
import app.media.FileProviderUtil;
import app.res.StringIds;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import kotlin.text.StringsKt;

public final class FileManager {
    /**
     * Sole instance, since the constructor is private; saveAllToDownloads reaches its own helpers
     * through this field rather than through this.
     */
    public static final FileManager INSTANCE = new FileManager();
    /**
     * Name of the subfolder under the app's private files directory that every get*Files method
     * walks when scanLocalFolder is true; it is static and not final, so a change affects every
     * later scan.
     */
    private static String folderName = "MyFiles";

    /**
     * The extension lists hold lowercase names without the leading dot, because the local-folder
     * scans lowercase each file's extension with Locale.ROOT before calling contains; for example
     * 'Photo.JPG' gives 'jpg' and matches this list.
     */
    private static final List imageExtensions = CollectionsKt.listOf(new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"});

    private static final List videoExtensions = CollectionsKt.listOf(new String[]{"mp4", "mkv", "avi", "mov", "flv", "3gp", "webm"});

    private static final List audioExtensions = CollectionsKt.listOf(new String[]{"mp3", "wav", "aac", "flac", "ogg", "m4a", "wma", "amr", "ac3", "opus"});

    private static final List wordExtensions = CollectionsKt.listOf(new String[]{"doc", "docx", "dot", "dotx", "rtf"});

    private static final List excelExtensions = CollectionsKt.listOf(new String[]{"xls", "xlsx", "xlsm", "csv", "ods"});

    private static final List presentationExtensions = CollectionsKt.listOf(new String[]{"ppt", "pptx", "pptm", "ppsx", "pps", "odp"});

    private static final List pdfExtensions = CollectionsKt.listOf("pdf");

    private static final List textExtensions = CollectionsKt.listOf("txt");

    private static final List archiveExtensions = CollectionsKt.listOf(new String[]{"zip", "rar", "7z", "tar", "gz", "bz", "bz2"});

    private static final List apkExtensions = CollectionsKt.listOf("apk");

    private static final List codeExtensions = CollectionsKt.listOf(new String[]{"c", "cpp", "cc", "h", "hpp", "cs", "java", "kt", "kts", "py", "js", "jsx", "ts", "tsx", "go", "swift", "rs", "php", "rb", "dart", "sh", "ps1", "bat", "html", "htm", "css", "json", "xml", "yaml", "yml", "md", "sql", "ini", "cfg", "conf", "properties", "gradle", "groovy", "cmake", "make", "mk", "vue", "svelte"});

    private FileManager() {
    }

    /**
     * Fills in omitted arguments for getExcelFiles: bit 1 of mask replaces context with
     * AppConfig.appContext and bit 2 sets scanLocalFolder to true, so mask 3 applies both
     * defaults; handler is not read. The other *$default methods here follow the same
     * one-bit-per-parameter scheme.
     */
    public static List getExcelFiles$default(FileManager fileManager, Context context, boolean scanLocalFolder, int mask, Object handler) {
        if ((mask & 1) != 0) {
            context = AppConfig.appContext;
        }
        if ((mask & 2) != 0) {
            scanLocalFolder = true;
        }
        return fileManager.getExcelFiles(context, scanLocalFolder);
    }

    /**
     * Returns spreadsheet files: first MediaStore rows matching the two Excel MIME types, newest
     * date_added first, then, when scanLocalFolder is true, files under the local folder whose
     * extension is in excelExtensions. The local match is wider than the query, so a local .csv or
     * .ods is included while those kinds on shared storage are found only if MediaStore gives them
     * one of the two MIME types. The list is never null but may be empty.
     */
    public final List getExcelFiles(Context context, boolean scanLocalFolder) {
        List files = new ArrayList<>();
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // Only the _data column is read; it holds the file system path that the loop turns into a
        // File.
        String[] projection = {"_data"};
        String[] mimeTypes = {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
        // One "mime_type = ?" clause per MIME type, joined with OR
        String selection = ArraysKt.joinToString(mimeTypes, " OR ", "", "", -1, "...", it -> "mime_type = ?");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // mimeTypes doubles as the selection arguments, so each '?' is bound to one MIME type
            // in order; the counts always match because selection is built from that same array.
            cursor = contentResolver.query(contentUri, projection, selection, mimeTypes, "date_added DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    File file = new File(path);
                    // Rows whose path no longer exists on disk are dropped, so the result holds
                    // only files that existed at query time.
                    if (file.exists()) {
                        files.add(file);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the query or while reading rows, including a row whose _data is null
            // (new File throws on null), shows a toast and ends the MediaStore part; files already
            // added are kept and the local scan below still runs.
            ToastUtils.showShortToastResource(StringIds.queryFailed);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (scanLocalFolder) {
            // walk goes top-down through the folder and all its subfolders; the filter keeps
            // regular files only, so directories never reach the extension check.
            Sequence localFiles = SequencesKt.filter(FilesKt.walk(new File(context.getFilesDir().getAbsoluteFile(), folderName), FileWalkDirection.TOP_DOWN), it -> ((File) it).isFile());
            if (localFiles != null) {
                for (Iterator iterator = localFiles.iterator(); iterator.hasNext();) {
                    File file = (File) iterator.next();
                    if (file.isFile()) {
                        // getExtension is the text after the last dot of the name, or empty when
                        // there is none; lowercasing makes 'Budget.XLSX' match 'xlsx'.
                        String extension = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
                        if (excelExtensions.contains(extension)) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        // MediaStore results come first in date order, and local files follow in walk order.
        return files;
    }

    public static List getPresentationFiles$default(FileManager fileManager, Context context, boolean scanLocalFolder, int mask, Object handler) {
        if ((mask & 1) != 0) {
            context = AppConfig.appContext;
        }
        if ((mask & 2) != 0) {
            scanLocalFolder = true;
        }
        return fileManager.getPresentationFiles(context, scanLocalFolder);
    }

    /**
     * Same flow as getExcelFiles, with the two PowerPoint MIME types for the query and
     * presentationExtensions for the local folder, which also accepts .pptm, .ppsx, .pps and .odp.
     */
    public final List getPresentationFiles(Context context, boolean scanLocalFolder) {
        List files = new ArrayList<>();
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String[] projection = {"_data"};
        String[] mimeTypes = {"application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
        String selection = ArraysKt.joinToString(mimeTypes, " OR ", "", "", -1, "...", it -> "mime_type = ?");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, projection, selection, mimeTypes, "date_added DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    File file = new File(path);
                    if (file.exists()) {
                        files.add(file);
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showShortToastResource(StringIds.queryFailed);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (scanLocalFolder) {
            Sequence localFiles = SequencesKt.filter(FilesKt.walk(new File(context.getFilesDir().getAbsoluteFile(), folderName), FileWalkDirection.TOP_DOWN), it -> ((File) it).isFile());
            if (localFiles != null) {
                for (Iterator iterator = localFiles.iterator(); iterator.hasNext();) {
                    File file = (File) iterator.next();
                    if (file.isFile()) {
                        String extension = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
                        if (presentationExtensions.contains(extension)) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }

    public static List getPdfFiles$default(FileManager fileManager, Context context, boolean scanLocalFolder, int mask, Object handler) {
        if ((mask & 1) != 0) {
            context = AppConfig.appContext;
        }
        if ((mask & 2) != 0) {
            scanLocalFolder = true;
        }
        return fileManager.getPdfFiles(context, scanLocalFolder);
    }

    /**
     * Same flow as getExcelFiles for PDFs: with one MIME type the selection is the single clause
     * 'mime_type = ?' with no OR, and only the 'pdf' extension matches locally.
     */
    public final List getPdfFiles(Context context, boolean scanLocalFolder) {
        List files = new ArrayList<>();
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String[] projection = {"_data"};
        String[] mimeTypes = {"application/pdf"};
        String selection = ArraysKt.joinToString(mimeTypes, " OR ", "", "", -1, "...", it -> "mime_type = ?");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, projection, selection, mimeTypes, "date_added DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    File file = new File(path);
                    if (file.exists()) {
                        files.add(file);
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showShortToastResource(StringIds.queryFailed);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (scanLocalFolder) {
            Sequence localFiles = SequencesKt.filter(FilesKt.walk(new File(context.getFilesDir().getAbsoluteFile(), folderName), FileWalkDirection.TOP_DOWN), it -> ((File) it).isFile());
            if (localFiles != null) {
                for (Iterator iterator = localFiles.iterator(); iterator.hasNext();) {
                    File file = (File) iterator.next();
                    if (file.isFile()) {
                        String extension = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
                        if (pdfExtensions.contains(extension)) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }

    public static List getTextFiles$default(FileManager fileManager, Context context, boolean scanLocalFolder, int mask, Object handler) {
        if ((mask & 1) != 0) {
            context = AppConfig.appContext;
        }
        if ((mask & 2) != 0) {
            scanLocalFolder = true;
        }
        return fileManager.getTextFiles(context, scanLocalFolder);
    }

    /**
     * Same flow for plain text: MediaStore rows typed text/plain plus local files ending in .txt;
     * formats such as .md or .json are not matched locally because textExtensions holds only
     * 'txt'.
     */
    public final List getTextFiles(Context context, boolean scanLocalFolder) {
        List files = new ArrayList<>();
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String[] projection = {"_data"};
        String[] mimeTypes = {"text/plain"};
        String selection = ArraysKt.joinToString(mimeTypes, " OR ", "", "", -1, "...", it -> "mime_type = ?");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, projection, selection, mimeTypes, "date_added DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    File file = new File(path);
                    if (file.exists()) {
                        files.add(file);
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showShortToastResource(StringIds.queryFailed);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (scanLocalFolder) {
            Sequence localFiles = SequencesKt.filter(FilesKt.walk(new File(context.getFilesDir().getAbsoluteFile(), folderName), FileWalkDirection.TOP_DOWN), it -> ((File) it).isFile());
            if (localFiles != null) {
                for (Iterator iterator = localFiles.iterator(); iterator.hasNext();) {
                    File file = (File) iterator.next();
                    if (file.isFile()) {
                        String extension = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
                        if (textExtensions.contains(extension)) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }

    public static List getWordFiles$default(FileManager fileManager, Context context, boolean scanLocalFolder, int mask, Object handler) {
        if ((mask & 1) != 0) {
            context = AppConfig.appContext;
        }
        if ((mask & 2) != 0) {
            scanLocalFolder = true;
        }
        return fileManager.getWordFiles(context, scanLocalFolder);
    }

    /**
     * Same flow for Word documents: the .doc and .docx MIME types in MediaStore, and locally every
     * extension in wordExtensions, including .dot, .dotx and .rtf.
     */
    public final List getWordFiles(Context context, boolean scanLocalFolder) {
        List files = new ArrayList<>();
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String[] projection = {"_data"};
        String[] mimeTypes = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
        String selection = ArraysKt.joinToString(mimeTypes, " OR ", "", "", -1, "...", it -> "mime_type = ?");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, projection, selection, mimeTypes, "date_added DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    File file = new File(path);
                    if (file.exists()) {
                        files.add(file);
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showShortToastResource(StringIds.queryFailed);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (scanLocalFolder) {
            Sequence localFiles = SequencesKt.filter(FilesKt.walk(new File(context.getFilesDir().getAbsoluteFile(), folderName), FileWalkDirection.TOP_DOWN), it -> ((File) it).isFile());
            if (localFiles != null) {
                for (Iterator iterator = localFiles.iterator(); iterator.hasNext();) {
                    File file = (File) iterator.next();
                    if (file.isFile()) {
                        String extension = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
                        if (wordExtensions.contains(extension)) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Returns the excelExtensions field itself, the same list the local scan in getExcelFiles
     * checks; the other get*Extensions getters below do likewise for their kinds.
     */
    public final List getExcelExtensions() {
        return excelExtensions;
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot or the dot is
     * the final character.
     */
    public final String getFileExtension(String fileName) {
        int dotIndex = StringsKt.lastIndexOf(fileName, '.', StringsKt.getLastIndex(fileName), false);
        // Examples: 'report.xlsx' has its last dot at index 6, so 'xlsx' is returned; 'README'
        // gives -1 and 'archive.' has its dot at length - 1, and both return an empty string. A
        // leading dot counts, so '.env' returns 'env'.
        if (dotIndex == -1 || dotIndex >= fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dotIndex + 1);
    }

    /**
     * Looks up the name shown to the user for a content or file URI; any other scheme, or a null
     * scheme, gives null.
     */
    public final String getDisplayName(Uri uri, boolean withExtension) {
        String scheme = uri.getScheme();
        String displayName = null;
        if (scheme != null) {
            // 3143036 is "file".hashCode(), 951530617 is "content".hashCode()
            int hashCode = scheme.hashCode();
            if (hashCode != 3143036) {
                if (hashCode == 951530617 && scheme.equals("content")) {
                    // For content URIs the provider is queried with no projection and
                    // _display_name is read from the first row; a null cursor, a missing column or
                    // an empty result leaves displayName null. An exception from query itself is
                    // not caught here.
                    Cursor cursor = AppConfig.appContext.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        try {
                            int columnIndex = cursor.getColumnIndex("_display_name");
                            displayName = (columnIndex != -1 && cursor.moveToFirst()) ? cursor.getString(columnIndex) : null;
                        } catch (Throwable e) {
                            // closeFinally closes the cursor and attaches any close failure to the
                            // original throwable before it is rethrown, giving try-with-resources
                            // behaviour.
                            CloseableKt.closeFinally(cursor, e);
                            throw e;
                        }
                        CloseableKt.closeFinally(cursor, null);
                    }
                }
            } else if (scheme.equals("file")) {
                // For file URIs the last path segment is used as is, without checking that the
                // file exists.
                displayName = uri.getLastPathSegment();
            }
        }
        if (withExtension) {
            return displayName;
        }
        // Strips only the last extension, and a name without a dot is kept whole:
        // 'photo.final.jpg' gives 'photo.final', and 'notes' stays 'notes'.
        return displayName != null ? StringsKt.substringBeforeLast(displayName, '.', displayName) : null;
    }

    /**
     * Bit 2 of mask forces withExtension to true. The callers in this file pass false together
     * with mask 2, so they get the full name with its extension.
     */
    public static String getDisplayName$default(FileManager fileManager, Uri uri, boolean withExtension, int mask, Object handler) {
        if ((mask & 2) != 0) {
            withExtension = true;
        }
        return fileManager.getDisplayName(uri, withExtension);
    }

    /**
     * Derives a file name from a URL string alone, without touching the network.
     */
    public final String getFileNameFromUrl(String url) {
        try {
            // The query and the fragment are cut off first, then the last path segment is taken;
            // where it decodes to a path, its last name.
            String path = StringsKt.substringBeforeLast(url, '?', url);
            path = StringsKt.substringBeforeLast(path, '#', path);
            // Example: 'files/docs/report%20v2.pdf?x=1#top' loses '?x=1#top', the part after the
            // last '/' is 'report%20v2.pdf', and decoding gives 'report v2.pdf'. URLDecoder also
            // turns '+' into a space and throws IllegalArgumentException on a malformed '%'
            // sequence.
            String fileName = new File(URLDecoder.decode(StringsKt.substringAfterLast(path, '/', path), "UTF-8")).getName();
            Objects.requireNonNull(fileName);
            return fileName;
        } catch (IOException e) {
            // The checked UnsupportedEncodingException that decode declares is rethrown unchanged
            // through sneakyThrow; every Java platform supports UTF-8.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the size in bytes, or -1 when the scheme is neither content nor file (compared
     * case-insensitively, a null scheme matching neither), when no stream can be opened, or when
     * any exception occurs.
     */
    public final long getFileSize(Uri uri) {
        try {
            if (!StringsKt.equals("content", uri.getScheme(), true)) {
                if (StringsKt.equals("file", uri.getScheme(), true)) {
                    String path = uri.getPath();
                    Objects.requireNonNull(path);
                    // For file URIs File.length is returned directly, which is 0 for a missing
                    // file rather than -1.
                    return new File(path).length();
                }
                return -1L;
            }
            // Content URIs first ask the provider for _size; hasSize records that a row with that
            // column was found, so a reported size of 0 is still returned rather than treated as
            // missing.
            Cursor cursor = AppConfig.appContext.getContentResolver().query(uri, new String[]{"_size"}, null, null, null);
            if (cursor != null) {
                long size = -1L;
                boolean hasSize = false;
                try {
                    int columnIndex = cursor.getColumnIndex("_size");
                    if (cursor.moveToFirst() && columnIndex != -1) {
                        size = cursor.getLong(columnIndex);
                        hasSize = true;
                    }
                } catch (Throwable e) {
                    CloseableKt.closeFinally(cursor, e);
                    throw e;
                }
                CloseableKt.closeFinally(cursor, null);
                if (hasSize) {
                    return size;
                }
            }
            // No size reported by the provider: count the bytes of the stream
            InputStream inputStream = AppConfig.appContext.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return -1L;
            }
            long size;
            try {
                // Reached when the query gave no cursor or no size. Counting reads the whole
                // stream in 8192-byte chunks, so cost grows with file size: a 20000-byte stream
                // reads 8192, 8192 and 3616 bytes, summing to 20000. The stream is closed before
                // returning.
                byte[] buffer = new byte[8192];
                size = 0L;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    size += read;
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(inputStream, e);
                throw e;
            }
            CloseableKt.closeFinally(inputStream, null);
            return size;
        } catch (Exception e) {
            // Every exception, including a SecurityException from the resolver or the
            // NullPointerException for a file URI with no path, becomes -1.
            return -1L;
        }
    }

    /**
     * Returns the last-modified time in milliseconds since the epoch, or -1 when it cannot be
     * found; unlike getFileSize, exceptions other than an IllegalArgumentException from the query
     * are not caught.
     */
    public final long getLastModified(Uri uri) {
        ContentResolver contentResolver = AppConfig.appContext.getContentResolver();
        String scheme = uri.getScheme();
        long lastModified = -1L;
        if (scheme != null) {
            // 3143036 is "file".hashCode(), 951530617 is "content".hashCode()
            int hashCode = scheme.hashCode();
            if (hashCode != 3143036) {
                if (hashCode == 951530617 && scheme.equals("content")) {
                    Cursor cursor = null;
                    try {
                        // An IllegalArgumentException from the query is swallowed and leaves
                        // cursor null, so the method returns -1.
                        cursor = contentResolver.query(uri, null, null, null, null);
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                // last_modified is taken as already in milliseconds; date_modified
                                // is read only when the provider has no last_modified column.
                                int columnIndex = cursor.getColumnIndex("last_modified");
                                if (columnIndex != -1) {
                                    lastModified = cursor.getLong(columnIndex);
                                } else {
                                    // date_modified is in seconds
                                    int dateModifiedIndex = cursor.getColumnIndex("date_modified");
                                    if (dateModifiedIndex != -1) {
                                        // Seconds are scaled to milliseconds: a date_modified of
                                        // 1234 becomes 1234000.
                                        lastModified = cursor.getLong(dateModifiedIndex) * 1000L;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            CloseableKt.closeFinally(cursor, e);
                            throw e;
                        }
                        CloseableKt.closeFinally(cursor, null);
                    }
                }
            } else if (scheme.equals("file")) {
                String path = uri.getPath();
                Objects.requireNonNull(path);
                File file = new File(path);
                // A missing file falls through to the final return and gives -1, while an existing
                // one returns File.lastModified.
                if (file.exists()) {
                    return file.lastModified();
                }
            }
        }
        return lastModified;
    }

    public final List getImageExtensions() {
        return imageExtensions;
    }

    public final List getPdfExtensions() {
        return pdfExtensions;
    }

    public final List getPresentationExtensions() {
        return presentationExtensions;
    }

    public final List getTextExtensions() {
        return textExtensions;
    }

    public final List getWordExtensions() {
        return wordExtensions;
    }

    /**
     * Copies one URI's content into the public Downloads collection and returns true on success,
     * or false when no name, input stream or new entry can be had, or when any exception occurs.
     */
    public final boolean saveToDownloads(Uri uri) {
        try {
            if (Objects.equals(uri.getScheme(), "file")) {
                String path = uri.getPath();
                Objects.requireNonNull(path);
                // A file URI is replaced by the URI FileProviderUtil returns for the same path, so
                // the MIME type, display name and stream below all come through the content
                // resolver.
                uri = FileProviderUtil.getUriForFile(new File(path));
            }
            ContentResolver contentResolver = AppConfig.appContext.getContentResolver();
            // A type the resolver does not know falls back to the generic binary type.
            String type = contentResolver.getType(uri);
            if (type == null) {
                type = "application/octet-stream";
            }
            // Mask 2 turns the false argument into withExtension = true, so the saved entry keeps
            // its extension, e.g. 'scan.pdf' rather than 'scan'.
            String displayName = getDisplayName$default(this, uri, false, 2, null);
            if (displayName == null) {
                return false;
            }
            InputStream inputStream = contentResolver.openInputStream(uri);
            if (inputStream == null) {
                return false;
            }
            // From API level Q the file goes through MediaStore.Downloads; before that, a file is
            // written directly into the public Downloads directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", displayName);
                contentValues.put("mime_type", type);
                // is_pending = 1 hides the new row from other apps while the bytes are written; it
                // is set back to 0 after the copy, so the entry becomes visible only with complete
                // content.
                contentValues.put("is_pending", 1);
                Uri insertedUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                if (insertedUri == null) {
                    inputStream.close();
                    return false;
                }
                // insert returns the new row's URI, and this stream writes into that row's file.
                OutputStream outputStream = contentResolver.openOutputStream(insertedUri);
                if (outputStream == null) {
                    inputStream.close();
                    return false;
                }
                try {
                    try {
                        // The nested blocks close the input stream first and then the output
                        // stream, whether the copy ends normally or throws; a copy error reaches
                        // the outer catch and the method returns false.
                        ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(inputStream, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(inputStream, null);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(outputStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(outputStream, null);
                // Publish the entry now that its content is written
                contentValues.clear();
                contentValues.put("is_pending", 0);
                contentResolver.update(insertedUri, contentValues, null, null);
            } else {
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (!externalStoragePublicDirectory.exists()) {
                    externalStoragePublicDirectory.mkdirs();
                }
                // getUniqueFile keeps an existing download from being overwritten, e.g. a second
                // 'scan.pdf' becomes 'scan(1).pdf'; getName drops any directory part carried in
                // the display name.
                File file = getUniqueFile(externalStoragePublicDirectory, new File(displayName).getName());
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    try {
                        ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(inputStream, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(inputStream, null);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(outputStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(outputStream, null);
                // The scan makes the new file known to MediaStore; with a null callback the method
                // does not wait for the scan to finish.
                MediaScannerConnection.scanFile(AppConfig.appContext, new String[]{file.getAbsolutePath()}, null, null);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves each URI in order with the same steps as saveToDownloads, but a failure for one URI is
     * printed and only clears allSaved, so the rest are still tried; the result is true only if
     * every URI saved, and true for an empty list.
     */
    public final boolean saveAllToDownloads(List uris) {
        ContentResolver contentResolver = AppConfig.appContext.getContentResolver();
        Iterator iterator = uris.iterator();
        boolean allSaved = true;
        while (iterator.hasNext()) {
            Uri uri = (Uri) iterator.next();
            try {
                if (Objects.equals(uri.getScheme(), "file")) {
                    String path = uri.getPath();
                    Objects.requireNonNull(path);
                    uri = FileProviderUtil.getUriForFile(new File(path));
                }
                String type = contentResolver.getType(uri);
                if (type == null) {
                    type = "application/octet-stream";
                }
                // As in saveToDownloads, mask 2 keeps the extension; a missing name becomes
                // 'file_' plus the current time in milliseconds instead of failing.
                String displayName = getDisplayName$default(INSTANCE, uri, false, 2, null);
                if (displayName == null) {
                    displayName = "file_" + System.currentTimeMillis();
                }
                InputStream inputStream = contentResolver.openInputStream(uri);
                if (inputStream == null) {
                    // Failures here are thrown so that the per-URI catch records them and the loop
                    // moves on to the next URI.
                    throw new Exception("Cannot open input stream");
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", displayName);
                    contentValues.put("mime_type", type);
                    contentValues.put("is_pending", 1);
                    Uri insertedUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                    if (insertedUri == null) {
                        throw new Exception("Failed to insert MediaStore record");
                    }
                    OutputStream outputStream = contentResolver.openOutputStream(insertedUri);
                    try {
                        if (outputStream == null) {
                            throw new Exception("Cannot open output stream");
                        }
                        try {
                            ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                        } catch (Throwable e) {
                            CloseableKt.closeFinally(inputStream, e);
                            throw e;
                        }
                        CloseableKt.closeFinally(inputStream, null);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(outputStream, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(outputStream, null);
                    // Publish the entry now that its content is written
                    contentValues.clear();
                    contentValues.put("is_pending", 0);
                    contentResolver.update(insertedUri, contentValues, null, null);
                } else {
                    File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (!externalStoragePublicDirectory.exists()) {
                        externalStoragePublicDirectory.mkdirs();
                    }
                    // getName keeps only the last path element of the display name.
                    String localName = new File(displayName).getName();
                    File file = new File(externalStoragePublicDirectory, localName);
                    // A taken name gets the current millisecond time as a prefix, e.g. 'a.pdf'
                    // becomes '<millis>_a.pdf', rather than the (1) suffix that getUniqueFile
                    // adds.
                    if (file.exists()) {
                        String uniqueName = System.currentTimeMillis() + "_" + localName;
                        file = new File(externalStoragePublicDirectory, uniqueName);
                    }
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        try {
                            ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                        } catch (Throwable e) {
                            CloseableKt.closeFinally(inputStream, e);
                            throw e;
                        }
                        CloseableKt.closeFinally(inputStream, null);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(outputStream, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(outputStream, null);
                    MediaScannerConnection.scanFile(AppConfig.appContext, new String[]{file.getAbsolutePath()}, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                allSaved = false;
            }
        }
        return allSaved;
    }

    /**
     * Turns the callback-based CacheFileManager.uploadFromUri into a suspending call: the caller's
     * continuation is wrapped in a SafeContinuation that an UploadContinuation is built around.
     * getOrThrow gives the result at once if safeContinuation was already resumed, or
     * COROUTINE_SUSPENDED otherwise, after which the caller's coroutine resumes when
     * safeContinuation is resumed.
     */
    public final Object resolveUri(Uri uri, Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        CacheFileManager.getInstance().uploadFromUri(uri, new UploadContinuation(safeContinuation));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // Reports the suspension to the coroutine debug probes; the marker itself is still
            // returned, so the caller suspends.
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Returns a local path for the URI's content: a file URI's own path with no copy, otherwise
     * the path of a copy made in the cache directory.
     */
    public final String copyUriToCache(Uri uri) {
        try {
            if (Objects.equals(uri.getScheme(), "file")) {
                String path = uri.getPath();
                Objects.requireNonNull(path);
                return path;
            }
            String displayName = getDisplayName$default(this, uri, false, 2, null);
            // The copy is named '<millis>-<name>' with any directory part dropped, e.g.
            // '1700-scan.pdf' for 'scan.pdf' at time 1700; string concatenation turns a null
            // display name into the text 'null'.
            String fileName = System.currentTimeMillis() + "-" + (displayName != null ? new File(displayName).getName() : null);
            File file = new File(AppConfig.appContext.getCacheDir(), fileName);
            InputStream inputStream = AppConfig.appContext.getContentResolver().openInputStream(uri);
            // When no input stream can be opened nothing is written, yet the path of the unwritten
            // file is still returned.
            if (inputStream != null) {
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                        // The loop copies 4096 bytes at a time; the nested blocks close the output
                        // stream before the input stream.
                        outputStream.flush();
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(outputStream, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(outputStream, null);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(inputStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(inputStream, null);
            }
            String path = file.getPath();
            Objects.requireNonNull(path);
            return path;
        } catch (IOException e) {
            // An IOException, such as a failed open or write, leaves this method as is through
            // sneakyThrow instead of a return value.
            throw sneakyThrow(e);
        }
    }

    /**
     * Bit 4 of mask sets filePath to null, so the bytes go to a new cache file.
     */
    public static File saveBase64ToFile$default(FileManager fileManager, String base64, String ext, String filePath, int mask, Object handler) {
        if ((mask & 4) != 0) {
            filePath = null;
        }
        return fileManager.saveBase64ToFile(base64, ext, filePath);
    }

    /**
     * Decodes base64 text and writes the bytes to filePath or, when filePath is null or empty, to
     * a fresh cache file named '<millis>.<ext>'; returns that File, or null on failure.
     */
    public final File saveBase64ToFile(String base64, String ext, String filePath) {
        try {
            // Invalid base64 makes decode throw IllegalArgumentException, which is caught below,
            // so the method returns null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            File file;
            if (filePath != null && filePath.length() != 0) {
                // An existing file at filePath is overwritten, since FileOutputStream truncates
                // it.
                file = new File(filePath);
            } else {
                // createCacheFile deletes any earlier entry of that name first, and the dot in the
                // name makes it create a file rather than a directory; an empty ext still gives
                // '<millis>.' and a file.
                file = createCacheFile(System.currentTimeMillis() + "." + ext);
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(bytes);
            } catch (Throwable e) {
                CloseableKt.closeFinally(outputStream, e);
                throw e;
            }
            CloseableKt.closeFinally(outputStream, null);
            return file;
        } catch (IOException e) {
            // Write failures, including an IOException rethrown from createCacheFile through
            // sneakyThrow, are caught here by their runtime type and give null.
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as saveBase64ToFile with no target path: the bytes always go to a new cache file
     * '<millis>.<ext>'. Two calls in the same millisecond with the same ext reuse the name, and
     * createCacheFile deletes the earlier file before the second is written.
     */
    public final File saveBase64ToCache(String base64, String ext) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            File file = createCacheFile(System.currentTimeMillis() + "." + ext);
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(bytes);
            } catch (Throwable e) {
                CloseableKt.closeFinally(outputStream, e);
                throw e;
            }
            CloseableKt.closeFinally(outputStream, null);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies a raw resource into the cache under fileName once; a file already present under that
     * name is returned unchanged, so later calls never rewrite it.
     */
    public final File copyRawResourceToCache(int rawResId, String fileName) {
        try {
            File file = new File(AppConfig.appContext.getCacheDir(), fileName);
            if (file.exists()) {
                return file;
            }
            // openRawResource throws Resources.NotFoundException for an unknown id; it is not an
            // IOException, so it propagates past the catch below.
            InputStream inputStream = AppConfig.appContext.getResources().openRawResource(rawResId);
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    Objects.requireNonNull(inputStream);
                    ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(outputStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(outputStream, null);
            } catch (Throwable e) {
                CloseableKt.closeFinally(inputStream, e);
                throw e;
            }
            CloseableKt.closeFinally(inputStream, null);
            return file;
        } catch (IOException e) {
            // IO failures leave through sneakyThrow as the original IOException.
            throw sneakyThrow(e);
        }
    }

    /**
     * Gives a new empty entry at the cache root named fullFileName; any existing file or directory
     * of that name is deleted with all its contents first.
     */
    public final File createCacheFile(String fullFileName) {
        try {
            File file = new File(getCachePath(null, fullFileName));
            if (file.exists()) {
                FilesKt.deleteRecursively(file);
            }
            // A name with a dot anywhere becomes an empty file and one without a dot becomes a
            // directory: '123.png' gives a file, 'exports' a directory, and 'v1.2' a file.
            if (StringsKt.contains(fullFileName, ".", false)) {
                file.createNewFile();
            } else {
                file.mkdirs();
            }
            return file;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The joined name always contains a dot, so the result is always a file, e.g. ('report',
     * 'pdf') gives report.pdf at the cache root.
     */
    public final File createNamedCacheFile(String fileName, String ext) {
        return createCacheFile(fileName + "." + ext);
    }

    /**
     * Deletes whatever exists at filepath, a file or a whole directory tree, and returns the File
     * without creating anything.
     */
    public final File getFreshFile(String filepath) {
        File file = new File(filepath);
        if (file.exists()) {
            FilesKt.deleteRecursively(file);
        }
        return file;
    }

    /**
     * Returns a File in dir whose name is not yet taken, starting with name itself; a taken name
     * gets a counter before its last extension.
     */
    public final File getUniqueFile(File dir, String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return file;
        }
        // Example: with 'scan.pdf' and 'scan(1).pdf' taken, 'scan.pdf' splits into 'scan' and
        // '.pdf' and the loop returns 'scan(2).pdf'. A leading dot makes the base empty, so '.env'
        // becomes '(1).env'.
        int dotIndex = StringsKt.lastIndexOf(name, '.', StringsKt.getLastIndex(name), false);
        String baseName = name;
        if (dotIndex != -1) {
            baseName = name.substring(0, dotIndex);
        }
        // The extension keeps its dot; with no dot it is empty, so 'notes' becomes 'notes(1)'.
        String extension = dotIndex != -1 ? name.substring(dotIndex) : "";
        // Append (1), (2), ... until the name is free
        int i = 1;
        while (file.exists()) {
            file = new File(dir, baseName + "(" + i + ")" + extension);
            i++;
        }
        return file;
    }

    /**
     * Bit 2 of mask sets fileName to null, so the name is taken from the URL.
     */
    public static Object downloadFileFromUrl$default(FileManager fileManager, String url, String fileName, Continuation continuation, int mask, Object handler) {
        if ((mask & 2) != 0) {
            fileName = null;
        }
        return fileManager.downloadFileFromUrl(url, fileName, continuation);
    }

    /**
     * Downloads url into the cache root under fileName or, when that is null or empty, under the
     * name getFileNameFromUrl derives; mask 1 in the getCachePath call leaves the subfolder null.
     */
    public final Object downloadFileFromUrl(String url, String fileName, Continuation continuation) {
        String fileNameFromUrl;
        if (fileName == null || fileName.length() == 0) {
            fileNameFromUrl = getFileNameFromUrl(url);
        } else {
            fileNameFromUrl = fileName;
        }
        // getCachePath creates the cache directory if needed and returns the absolute target path,
        // which downloadFile passes on to the download.
        return downloadFile(url, getCachePath$default(this, null, fileNameFromUrl, 1, null), continuation);
    }

    /**
     * Bridges HttpUtils.download into a suspending call in the same way as resolveUri;
     * DownloadContinuation gets both the SafeContinuation and the target path, and the caller's
     * result is whatever resumes that SafeContinuation.
     */
    public final Object downloadFile(String url, String path, Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        HttpUtils.download(url, path, new DownloadContinuation(safeContinuation, path));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Bit 1 of mask nulls path and bit 2 nulls name, so mask 3 yields the cache root itself.
     */
    public static String getCachePath$default(FileManager fileManager, String path, String name, int mask, Object handler) {
        if ((mask & 1) != 0) {
            path = null;
        }
        if ((mask & 2) != 0) {
            name = null;
        }
        return fileManager.getCachePath(path, name);
    }

    /**
     * Builds an absolute path under the app cache directory: path, when not blank, picks a
     * subfolder, and name, when not blank, a file in it; a blank or null name returns the folder.
     * Example: ('thumbs', 'a.jpg') returns <cache>/thumbs/a.jpg.
     */
    public final String getCachePath(String path, String name) {
        File cacheDir = AppConfig.appContext.getCacheDir();
        if (path != null && !StringsKt.isBlank(path)) {
            cacheDir = new File(cacheDir, path);
        }
        // The folder is created as a side effect on every call, even when the caller only wants
        // the path; the named file itself is never created here.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (name == null || StringsKt.isBlank(name)) {
            String absolutePath = cacheDir.getAbsolutePath();
            Objects.requireNonNull(absolutePath);
            return absolutePath;
        }
        String fileAbsolutePath = new File(cacheDir, name).getAbsolutePath();
        Objects.requireNonNull(fileAbsolutePath);
        return fileAbsolutePath;
    }

    public static List getImageFiles$default(FileManager fileManager, Context context, boolean scanLocalFolder, int mask, Object handler) {
        if ((mask & 1) != 0) {
            context = AppConfig.appContext;
        }
        if ((mask & 2) != 0) {
            scanLocalFolder = true;
        }
        return fileManager.getImageFiles(context, scanLocalFolder);
    }

    /**
     * Returns images: every row of MediaStore's image collection, newest first and with no MIME
     * filter, plus local images matched by imageExtensions when scanLocalFolder is true.
     */
    public final List getImageFiles(Context context, boolean scanLocalFolder) {
        List files = new ArrayList<>();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"_data"};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, projection, null, null, "date_added DESC");
            // moveToFirst guards against an empty cursor, after which the do-while visits each row
            // once.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    File file = new File(path);
                    if (file.exists()) {
                        files.add(file);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ToastUtils.showShortToastResource(StringIds.queryFailed);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (scanLocalFolder) {
            Sequence localFiles = SequencesKt.filter(FilesKt.walk(new File(context.getFilesDir().getAbsoluteFile(), folderName), FileWalkDirection.TOP_DOWN), it -> ((File) it).isFile());
            if (localFiles != null) {
                for (Iterator iterator = localFiles.iterator(); iterator.hasNext();) {
                    File file = (File) iterator.next();
                    if (file.isFile()) {
                        String extension = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
                        if (imageExtensions.contains(extension)) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the checked throwable leaves as
        // is; callers write 'throw sneakyThrow(e)' so the statement ends their code path, since
        // this method never returns normally.
        throw (T) thrown;
    }
}
