package callback;

/**
 * One-value callback (a flag, a path, a selection). Lambdas implement onResult.
 * onSuccess and onSelected forward to onResult; onError to onFailure.
 */
@FunctionalInterface
public interface BoolCallback {
    void onResult(Object result);

    default void onFailure(Object error) {
    }

    default void onReset(Object value) {
    }

    default void onSuccess(Object result) {
        onResult(result);
    }

    default void onSelected(int index) {
        onResult(index);
    }

    default void onError(Object error) {
        onFailure(error);
    }
}
