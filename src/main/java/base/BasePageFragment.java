package base;

/**
 * Page-style dialog fragment. It is closed through dismissCurrentDialogFragment().
 */
public class BasePageFragment extends BaseDialogFragment {

    public void dismissCurrentDialogFragment() {
        close();
    }
}
