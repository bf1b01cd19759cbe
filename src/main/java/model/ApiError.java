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
     * The result code an error stands for: an ApiError's code or an Integer code; null for
     * anything else or a code with no constant.
     */
    public static app.net.ResultCode toResultCode(Object error) {
        if (error instanceof ApiError) {
            return app.net.ResultCode.fromCode(((ApiError) error).code);
        }
        if (error instanceof Integer) {
            return app.net.ResultCode.fromCode((Integer) error);
        }
        return null;
    }

    @Override
    public String toString() {
        return message != null && !message.isEmpty() ? code + " " + message : String.valueOf(code);
    }
}
