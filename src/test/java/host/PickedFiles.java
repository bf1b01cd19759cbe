/*
 * Serves files from the directory in dir as documents addressed by content URIs. Each call maps
 * the URI's last path segment to a file under dir: query describes it in a one-row cursor, getType
 * derives a MIME type from its extension, and openFile opens it. Nothing in this class assigns
 * dir, so it must be set before any URI is resolved.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Host part: the documents the system picker hands out. Files made by the start or a test are served as
 * content://host.documents/NAME with their display name and size, as a documents provider would.
 */
public class PickedFiles extends ContentProvider {
    public static final String AUTHORITY = "host.documents";
    static File dir;

    @Override
    public boolean onCreate() {
        return true;
    }

    private static File fileOf(Uri uri) {
        return new File(dir, uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileOf(uri);
        // A null projection gets display name and size.
        String[] columns = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Columns other than the three named below stay null in the row.
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                row[i] = file.length();
            } else if ("last_modified".equals(columns[i])) {
                row[i] = file.lastModified();
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Without a dot, lastIndexOf gives -1 and the whole name is looked up as the extension.
        String name = uri.getLastPathSegment();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored; every file opens read-only.
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts, deletes and updates change nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
