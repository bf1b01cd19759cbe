package app.export;

import callback.BoolCallback;
import callback.InputCallback;

import app.dialog.ProgressDialogFragment2;

/**
 * Relays the password prompt's outcome; cancelling yields null, the same as the no-activity path,
 * so the caller proceeds without a password.
 */
class InputPromptCallback implements InputCallback {

    final BoolCallback callback;

    InputPromptCallback(BoolCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object o) {
        onInput((String) o);
    }

    public void onInput(String input) {
        ProgressDialogFragment2.cancelOperation();
        callback.onResult(input);
    }

    @Override
    public void onCancel() {
        ProgressDialogFragment2.cancelOperation();
        callback.onResult(null);
    }
}
