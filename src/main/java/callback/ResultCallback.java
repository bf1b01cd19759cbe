package callback;

/**
 * Result of an asynchronous call: a value on success, an error object on failure.
 * Consumers override onSuccess and onFailure (and onCancel where a dialog can be cancelled).
 * onError, onResult and onConfirm are the names some producers call; they forward to the
 * canonical methods.
 */
public interface ResultCallback<T> {
    default void onSuccess(T result) {
    }

    default void onFailure(Object error) {
    }

    default void onCancel(Object value) {
    }

    default void onError(Object error) {
        onFailure(error);
    }

    default void onResult(T result) {
        onSuccess(result);
    }

    default void onConfirm(T value) {
        onSuccess(value);
    }
}
