package util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.account.AppConfig;
import app.media.FileInfo;

/**
 * Whether a document is password-protected, so that its conversion needs the password: an Office Open
 * XML document saved encrypted is an OLE compound file instead of a zip, and an encrypted PDF has an
 * /Encrypt entry.
 */
public final class PasswordPolicy {
    private static final byte[] OLE_MAGIC = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};

    private PasswordPolicy() {
    }

    public static boolean needsPassword(FileInfo info) {
        if (info == null || info.uri == null || info.fileExt == null) {
            return false;
        }
        String ext = info.fileExt.toLowerCase();
        try (InputStream in = "file".equals(info.uri.getScheme()) ? new FileInputStream(info.uri.getPath())
                : AppConfig.appContext.getContentResolver().openInputStream(info.uri)) {
            if (in == null) {
                return false;
            }
            if (ext.equals("pdf")) {
                byte[] data = in.readAllBytes();
                return new String(data, StandardCharsets.ISO_8859_1).contains("/Encrypt");
            }
            if (ext.endsWith("x") || ext.endsWith("m")) {
                byte[] head = new byte[OLE_MAGIC.length];
                int n = in.readNBytes(head, 0, head.length);
                if (n < head.length) {
                    return false;
                }
                for (int i = 0; i < head.length; i++) {
                    if (head[i] != OLE_MAGIC[i]) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
