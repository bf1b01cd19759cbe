/*
 * Plain holder for one picked or queried file, whose public fields are filled by its producers,
 * with helpers that build display names from fileName and fileExt.
 */
package app.media;

import android.net.Uri;

import app.util.ClipboardUtil;

public class FileInfo {
    public String filePath;
    public String fileName;

    public String fileExt;
    public long fileSize;
    public Uri uri;
    public String mimeType;
    public long addedTime = 0;
    private long duration = 0;

    public String getFullName() {
        return getNameWithSuffix(null);
    }

    /**
     * A null suffix gives the bare name; otherwise the suffix goes before the dot, so fileName
     * "report", suffix "_v2" and fileExt "pdf" give "report_v2.pdf".
     */
    public String getNameWithSuffix(String suffix){
        if (suffix == null) {
            return fileName + "." + fileExt;
        }
        return fileName + suffix + "." + fileExt;
    }

    public String getNameWithTimestamp() {
        String ts = ClipboardUtil.currentTimestamp();

        return fileName + ts + "." + fileExt;
    }


    /**
     * Gives null when no uri is set instead of throwing.
     */
    public String getUriPath() {
        if (uri == null) {
            return null;
        }

        return uri.getPath();
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "fileName='" + fileName + '\'' +
                ", fileExt='" + fileExt + '\'' +
                ", fileSize=" + fileSize +
                ", mimeType='" + mimeType + '\'' +
                ", duration=" + duration +
                '}';
    }
}
