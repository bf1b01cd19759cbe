package com.priratra.globallibs.misc;

import android.net.Uri;

import com.priratra.globallibs.AppInfo;

import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 digests of content. */
public final class MD5Util {
    private MD5Util() {
    }

    /** The MD5 of the content behind the Uri as lower-case hex, or null when it can't be read. */
    public static String calculateMD5FromUri(Uri uri) {
        try (InputStream in = AppInfo.appContext.getContentResolver().openInputStream(uri)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
