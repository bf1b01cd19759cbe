package host;

import java.util.ArrayList;

/** Test side: a dialog's or page's ActionListener that keeps what it heard, "confirm" and "cancel", in order. */
public class HeardActions extends ArrayList<String> implements callback.ActionListener {
    @Override
    public void onConfirm() {
        add("confirm");
    }

    @Override
    public void onCancel() {
        add("cancel");
    }
}
