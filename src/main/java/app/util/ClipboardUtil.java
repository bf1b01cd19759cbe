package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Clipboard access plus the small helpers the app keeps beside it: time stamps, ids, the server
 * protocol's payload encoding and the parsing of debug codes.
 */
public class ClipboardUtil {

    // ---- clipboard

    public static void setText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The first item of the clipboard as text, or "" when it is empty.
     */
    public static String getText() {
        ClipboardManager cm = (ClipboardManager) AppInfo.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(AppInfo.appContext);
        return text == null ? "" : text.toString();
    }

    /**
     * Lets the page copy text: window.AndroidClipboard.copy(text).
     */
    public static void bindWebView(WebView webView) {
        webView.addJavascriptInterface(new PageClipboard(webView.getContext().getApplicationContext()), "AndroidClipboard");
    }

    public static class PageClipboard {
        final Context context;

        PageClipboard(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void copy(String text) {
            setText(context, text);
        }
    }

    // ---- time and ids

    /**
     * Seconds since the epoch, as the server protocol's "t".
     */
    public static String timestamp() {
        return Long.toString(currentTime());
    }

    public static long currentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Local time to the millisecond, for file names, e.g. "20260216153012345".
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /**
     * The name suffix of the index-th file written at this moment: "_" + timestamp, plus "_index"
     * after the first.
     */
    public static String fileNameSuffix(int index) {
        String suffix = "_" + currentTimestamp();
        return index > 0 ? suffix + "_" + index : suffix;
    }

    /**
     * 32 hex digits, unique per call.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String join(int[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    // ---- payload encoding of the app protocol

    /**
     * The protocol's encoding of request parameters ("e=") and of replies marked "encypt":
     * AES/ECB/PKCS5Padding with the 16-byte UTF-8 key below, the cipher text in standard Base64
     * without line breaks (java.util.Base64.getEncoder() gives the same text).
     */
    static final String PROTOCOL_KEY = "velritec_officer";
    static final String PROTOCOL_CIPHER = "AES/ECB/PKCS5Padding";

    /**
     * null when encryption fails.
     */
    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(PROTOCOL_CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PROTOCOL_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            AppUtil.e(e);
            return null;
        }
    }

    /**
     * null when the text is not valid cipher text of this key.
     */
    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(PROTOCOL_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PROTOCOL_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppUtil.e(e);
            return null;
        }
    }

    /**
     * The request signature "x" of the server protocol: the MD5 of the text, 32 lowercase hex
     * digits.
     */
    public static String sign(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- debug codes typed into the feedback text

    static final String LOGIN_PREFIX = "login:";
    static final String SET_PREFIX = "set:";

    /**
     * "login:UID:TOKEN" gives {TOKEN, UID}; anything else null.
     */
    public static String[] parseLoginCode(String text) {
        if (text == null || !text.startsWith(LOGIN_PREFIX)) {
            return null;
        }
        String[] parts = text.substring(LOGIN_PREFIX.length()).trim().split(":", 2);
        if (parts.length != 2 || !parts[0].matches("\\d+") || parts[1].isEmpty()) {
            return null;
        }
        return new String[]{parts[1], parts[0]};
    }

    /**
     * "set:VALUE" gives VALUE; anything else null.
     */
    public static String parseSetCode(String text) {
        if (text == null || !text.startsWith(SET_PREFIX)) {
            return null;
        }
        String value = text.substring(SET_PREFIX.length()).trim();
        return value.isEmpty() ? null : value;
    }
}
