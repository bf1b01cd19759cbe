package callback;

/**
 * Result of a file upload: the file's URL on success, progress on the way. onFailure, the name
 * producers call, forwards to onError.
 */
public interface FileCallback {
    void onSuccess(String url);

    default void onProgress(float progress) {
    }

    default void onFailure(Object error) {
        onError(error);
    }

    default void onError(Object error) {
    }
}
