package app.contract;

import callback.ActionListener;

/**
 * A screen that reports its outcome to an ActionListener. The three setter names are one
 * setter: setListener and setCallback forward down to setResultCallback.
 */
public interface CallbackHolder {
    default void setListener(ActionListener listener) {
        setCallback(listener);
    }

    default void setCallback(ActionListener callback) {
        setResultCallback(callback);
    }

    default void setResultCallback(ActionListener callback) {
    }
}
