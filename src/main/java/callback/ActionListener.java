package callback;

/**
 * Outcome of a user action (a dialog button, a bind flow). Lambdas implement onConfirm.
 * onSuccess forwards to onConfirm.
 */
@FunctionalInterface
public interface ActionListener {
    void onConfirm();

    default void onCancel() {
    }

    default void onFailure(Object error) {
    }

    default void onSuccess() {
        onConfirm();
    }
}
