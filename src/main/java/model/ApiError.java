package model;

/**
 * An error the server protocol reports: the result code and the server's message, if any.
 */
public class ApiError {
    public final int code;
    public final String message;

    public ApiError(int code) {
        this(code, null);
    }

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The result code of an ApiError; null for anything else or for a code with no constant.
     */
    public static app.net.ResultCode toResultCode(Object error) {
        if (error instanceof ApiError)
            return app.net.ResultCode.fromCode(((ApiError) error).code);
        return null;
    }
}
