package callback;

/**
 * Result of a download: deliverResult with the local path, or onFailure.
 */
public interface DownloadCallback {
    void deliverResult(Object result);

    void onFailure(Object error);
}
