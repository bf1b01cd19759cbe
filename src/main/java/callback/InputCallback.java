package callback;

/**
 * Result of an input or choice dialog. onInput (typed text) and onSelected (a chosen index)
 * forward to onResult.
 */
public interface InputCallback<T> {
    default void onResult(T result) {
    }

    default void onCancel() {
    }

    @SuppressWarnings("unchecked")
    default void onInput(String input) {
        onResult((T) input);
    }

    @SuppressWarnings("unchecked")
    default void onSelected(int index) {
        onResult((T) Integer.valueOf(index));
    }
}
