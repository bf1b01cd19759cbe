package base;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import callback.ActionListener;

/**
 * Dialog fragment base of the app's dialogs. show(Activity) adds it through the activity's fragment
 * manager and close() removes it; the other show/dismiss names forward to these two, so a subclass
 * overrides show or close. The listener given to show(Activity, ActionListener) is kept in listener.
 */
public class BaseDialogFragment extends DialogFragment {
    public ActionListener listener;
    private Activity hostActivity;

    /**
     * Tag under which the fragment is added.
     */
    protected String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /**
     * A fragment already added is not added again. The state loss is allowed so a show that comes
     * after onSaveInstanceState does not throw.
     */
    public void show(Activity activity) {
        hostActivity = activity;
        if (isAdded())
            return;
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        fm.beginTransaction().add(this, getFragmentTag()).commitAllowingStateLoss();
    }

    public void show(Activity activity, ActionListener listener) {
        this.listener = listener;
        show(activity);
    }

    public void close() {
        if (isAdded())
            dismissAllowingStateLoss();
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * The activity the fragment is attached to, or before that the one it was shown on.
     */
    public AppCompatActivity getHostActivity() {
        Activity activity = getActivity();
        if (activity == null)
            activity = hostActivity;
        return (AppCompatActivity) activity;
    }

    /**
     * Removes the dialog at once, so the same instance can be shown again right after.
     */
    public static void removeDialog(DialogFragment dialog) {
        if (dialog != null && dialog.isAdded())
            dialog.getParentFragmentManager().beginTransaction().remove(dialog).commitNowAllowingStateLoss();
    }

    public void showDialog(Activity activity) {
        show(activity);
    }

    public void showFragment(Activity activity) {
        show(activity);
    }

    public void dismissDialog() {
        close();
    }

    public void dismissFragment() {
        close();
    }
}
