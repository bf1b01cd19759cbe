/*
 * Dialog fragment that stores an ActionListener from setCallback; withCallback sets it and returns
 * the same fragment, so the call can be chained after construction.
 */
package app.ui;

import androidx.fragment.app.DialogFragment;

import callback.ActionListener;

import app.contract.CallbackHolder;

public class BaseCallbackFragment extends DialogFragment implements CallbackHolder {
    private ActionListener callback;

    @Override
    public void setCallback(ActionListener callback) {
        this.callback = callback;

    }

    public final BaseCallbackFragment withCallback(ActionListener listener) {
        setCallback(listener);
        return this;
    }

}
