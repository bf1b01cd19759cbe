package callback;

/**
 * Result of a WeChat or Alipay SDK call. Producers call onSuccess and onFailure; consumers
 * override onSuccess and onError, so onFailure forwards to onError.
 */
public interface PayCallback<T> {
    default void onSuccess(T result) {
    }

    default void onError(Object error) {
    }

    default void onFailure(Object error) {
        onError(error);
    }
}
