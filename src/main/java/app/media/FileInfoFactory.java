/*
 * Turns a path, a file uri or a content uri into a FileInfo, and carries out the file copies
 * around it. create splits a name into fileName and fileExt and guesses the mime type. fromPath
 * and fromUri build on create, and fromUri falls back to fromPath for file uris. Uri lookups,
 * copies and saving to Downloads go through the application context from AppInfo, which must be
 * set before those calls. All stream copying shares one buffered loop that leaves closing the
 * streams to its callers.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.priratra.globallibs.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds FileInfo from a uri, a path or a name, and does the file work around it: copies, uris through the
 * FileProvider, mime types, output paths and saving to Downloads.
 */
public abstract class FileInfoFactory {

    /**
     * Every resolver and storage call reads the context here, so those calls fail if
     * AppInfo.appContext is still null.
     */
    private static Context context() {
        return AppInfo.appContext;
    }

    /** Name and extension from a path or name; nothing on disk is read. */
    public static FileInfo create(String path) {
        FileInfo info = new FileInfo();
        info.filePath = path;
        // Only the last path element is split, so "/docs/report.final.pdf" gives fileName
        // "report.final" and fileExt "pdf".
        setName(info, new File(path).getName());
        info.mimeType = mimeFromExt(info.fileExt);
        return info;
    }

    /** A file on disk; a null path gives null. */
    public static FileInfo fromPath(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        FileInfo info = create(path);
        info.uri = Uri.fromFile(file);
        // length() and lastModified() both give 0 for a missing file. addedTime is kept in
        // seconds, the unit that DATE_ADDED uses in fromUri.
        info.fileSize = file.length();
        info.addedTime = file.lastModified() / 1000;
        return info;
    }

    /** Every field filled from the uri; mimeType is null if unknown. */
    public static FileInfo fromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // File uris are read straight from disk, so the provider query below runs only for other
        // schemes.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return fromPath(uri.getPath());
        }
        FileInfo info = new FileInfo();
        info.uri = uri;
        String name = null;
        ContentResolver resolver = context().getContentResolver();
        // A null projection returns all columns. Each column is read only if the provider has it,
        // and a null or empty cursor leaves the fields at their defaults.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex != -1) {
                    name = cursor.getString(nameIndex);
                }
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (sizeIndex != -1 && !cursor.isNull(sizeIndex)) {
                    info.fileSize = cursor.getLong(sizeIndex);
                }
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex != -1) {
                    info.filePath = cursor.getString(dataIndex);
                }
                int addedIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
                if (addedIndex != -1) {
                    info.addedTime = cursor.getLong(addedIndex);
                }
            }
        }
        // Without a DISPLAY_NAME, the last path segment names the file. An empty string is used
        // when the uri has no segment, so setName never receives null.
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        setName(info, name == null ? "" : name);
        // The provider's type wins; the extension is consulted only when the provider gives none.
        info.mimeType = resolver.getType(uri);
        if (info.mimeType == null) {
            info.mimeType = mimeFromExt(info.fileExt);
        }
        return info;
    }

    public static boolean copyUriToFile(Uri uri, File target) {
        // The target is opened before the null check, so it is created or emptied even when false
        // is returned. Only IOException, which includes a missing source, maps to false.
        try (InputStream in = context().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The name a file is uploaded under: its name with a timestamp before the extension. */
    public static String getUploadName(FileInfo info) {
        return info.getNameWithTimestamp();
    }

    /** The decoded last path segment of a url (its last name, where it decodes to a path), without query or fragment. */
    public static String nameFromUrl(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut != -1) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut != -1) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            // Decoding can add a slash ("a%2Fb.pdf" becomes "a/b.pdf"), so getName keeps only
            // "b.pdf". A malformed escape throws IllegalArgumentException, and the raw name is
            // returned instead.
            return new File(URLDecoder.decode(name, "UTF-8")).getName();
        } catch (IOException | IllegalArgumentException e) {
            return name;
        }
    }

    /** Appends the extension when the name has none. */
    public static String withType(String name, String ext) {
        // A dot at index 0 does not count as an extension, matching setName, so ".env" with "txt"
        // becomes ".env.txt".
        if (ext == null || ext.isEmpty() || name.lastIndexOf('.') > 0) {
            return name;
        }
        return name + "." + ext;
    }

    /** A content uri for a path, through the app's FileProvider. */
    public static Uri getUri(String path) {
        return getFileUri(new File(path));
    }

    public static Uri getFileUri(File file) {
        return FileProviderUtil.getUriForFile(file);
    }

    public static String getMimeType(Uri uri) {
        // Only content uris are passed to the resolver. File and other uris go straight to the
        // extension in the uri text, and no extension gives null.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String type = context().getContentResolver().getType(uri);
            if (type != null) {
                return type;
            }
        }
        return mimeFromExt(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    }

    /** Copies the file into the public Downloads folder under the given name. */
    public static boolean saveToDownload(FileInfo info, String name) {
        ContentResolver resolver = context().getContentResolver();
        // A FileInfo made by create has no uri, so its path is wrapped as a file uri.
        Uri source = info.uri != null ? info.uri : Uri.fromFile(new File(info.filePath));
        String mime = info.mimeType != null ? info.mimeType : "application/octet-stream";
        try (InputStream in = resolver.openInputStream(source)) {
            if (in == null) {
                return false;
            }
            // From Android Q onward, the copy goes through a MediaStore Downloads row. IS_PENDING
            // 1 hides the row from other apps until the write is done and the flag is set back to
            // 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                Uri target = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                if (target == null) {
                    return false;
                }
                try (OutputStream out = resolver.openOutputStream(target)) {
                    if (out == null) {
                        return false;
                    }
                    copy(in, out);
                }
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(target, values, null, null);
                return true;
            }
            // Before Q, the file is written straight into the public folder, and an existing file
            // with the same name is overwritten.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir, name))) {
                copy(in, out);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** dir/name.ext, numbered "name(1).ext", "name(2).ext"... when the file already exists. */
    public static String createFilePath(String dir, String name, String ext) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name + "." + ext);
        // With "a.pdf" and "a(1).pdf" present, the loop ends at "a(2).pdf". The name is only
        // checked here, not created.
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, name + "(" + i + ")." + ext);
        }
        return file.getAbsolutePath();
    }

    public static void writeText(String path, String text) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Failures are rethrown unchecked, so callers get an exception rather than the boolean
            // the copy methods return.
            throw new RuntimeException(e);
        }
    }

    /** The folder exported files are written to, inside the app's files (shared through the FileProvider). */
    public static String getOutputDir() {
        File dir = new File(context().getFilesDir(), "output");
        // mkdirs runs on every call and does nothing once the folder exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static void setName(FileInfo info, String name) {
        int dot = name.lastIndexOf('.');
        // Requiring dot > 0 keeps a leading-dot name such as ".bashrc" whole, with fileExt "".
        if (dot > 0) {
            info.fileName = name.substring(0, dot);
            info.fileExt = name.substring(dot + 1);
        } else {
            info.fileName = name;
            info.fileExt = "";
        }
    }

    private static String mimeFromExt(String ext) {
        if (ext == null || ext.isEmpty()) {
            return null;
        }
        // The extension is lowercased before the lookup, so "PDF" and "pdf" give the same type. A
        // null or empty extension returns null without a lookup.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 8 KB chunks until read returns -1. Neither stream is closed here; the callers'
        // try-with-resources does that.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
