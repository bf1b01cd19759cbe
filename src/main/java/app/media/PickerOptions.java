package app.media;

/**
 * How picked images are compressed before they are handed on: the longer side is scaled down to at most
 * maxSize pixels and the JPEG is written at quality (0-100).
 */
public class PickerOptions {
    public int maxSize;
    public int quality;
}
