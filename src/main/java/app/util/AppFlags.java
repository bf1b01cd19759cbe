package app.util;

/**
 * Tunables of this build, which debug commands and tests may change at run time.
 */
public class AppFlags {

    // Account
    /** When false, isFirstLaunch answers true without looking at the stored consent. */
    public static boolean firstInCheck = true;
    /** Device (uuid) login when nobody is signed in. */
    public static boolean uuidLoginEnabled = true;
    /** Sends the registration action (4) for device logins that created no account. */
    public static boolean debugMode = false;
    /** A bind login asks the server to reset the old account ("resetoldaccount"). */
    public static boolean autoBind = false;

    // Editor: 0 is WPS, 1 is Only Office (DebugCommandHandler's "change aippt apitype=N").
    public static int editorType = 0;
    public static int editorVersion = 0;

    // OSS upload
    public static int uploadThreadCount = 3;
    /** Files larger than this go as a resumable multipart upload. */
    public static long multipartThreshold = 5L * 1024 * 1024;
    /** Asks the server whether the same content was uploaded before. */
    public static boolean useUploadCache = true;

    /** WeChat Work corp id of the customer-service chat; none is configured in this build. */
    public static String corpId = "";

    /**
     * The OAID SDK is not part of this build, so the device reports no OAID.
     */
    public static boolean isOaidEnabled() {
        return false;
    }
}
