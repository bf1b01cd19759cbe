package app.base;

import base.BaseDialogFragment;

/**
 * Dialog fragment of the OCR and share flows. It is shown with show(Activity, ActionListener) and
 * reports to the inherited listener.
 */
public class BaseOcrFragment extends BaseDialogFragment {

    public void finishOcr() {
        close();
    }
}
