package app.base;

import androidx.appcompat.app.AppCompatActivity;

import base.BaseDialogFragment;

/**
 * Dialog fragment shown on an activity through showOn().
 */
public class BaseDialog extends BaseDialogFragment {

    public void showOn(AppCompatActivity activity) {
        show(activity);
    }
}
