/*
 * Maps a file's extension to an integer type code, reading the extension from a FileInfo or from a
 * path or URL.
 */
package app.media;

import java.net.MalformedURLException;
import java.net.URL;

import app.filetype.MediaTypes;

public abstract class MediaTypeResolver {
    static final String[] READ_STORAGE_PERMISSION = {"android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Checks run in order and the first match wins. Text also maps to 0 (as Word does), and no
     * match gives -1.
     */
    public static int getTypeFromInfo(FileInfo info) {
        if (MediaTypes.isWord(info.fileExt)) {
            return 0;
        } else if (MediaTypes.isExcel(info.fileExt)) {
            return 1;
        } else if (MediaTypes.isPpt(info.fileExt)) {
            return 2;
        } else if (MediaTypes.isTxt(info.fileExt)) {
            return 0;
        } else if (MediaTypes.isPdf(info.fileExt)) {
            return 7;
        } else {
            return -1;
        }
    }

    /**
     * For a string that parses as a URL, getPath keeps only the path, so a URL ending in
     * report.pdf?v=2 is judged as report.pdf; a plain path throws MalformedURLException and is
     * used as given. No FileInfo gives -1.
     */
    public static int getTypeFromPath(String path) {
        FileInfo info;
        try {
            URL url = new URL(path);
            info = FileInfoFactory.fromPath(url.getPath());
        } catch (MalformedURLException e) {
            info = FileInfoFactory.fromPath(path);
        }
        if (info == null) {
            return -1;
        }

        return getTypeFromInfo(info);
    }
}
