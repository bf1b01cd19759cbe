package callback;

/**
 * One-value callback (a flag, a path, a selection). Lambdas implement onResult.
 * onSuccess, a and onSelected forward to onResult; onError and b to onFailure; c to onReset.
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

    default void a(Object result) {
        onResult(result);
    }

    default void onSelected(int index) {
        onResult(index);
    }

    default void onError(Object error) {
        onFailure(error);
    }

    default void b(Object error) {
        onFailure(error);
    }

    default void c(Object value) {
        onReset(value);
    }
}
