package com.priratra.globallibs.file;

/**
 * Image checks for picked files.
 */
public class ImageUtil {
    /**
     * True for an image MIME type ("image/png", "image/jpeg" ...).
     */
    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }
}
