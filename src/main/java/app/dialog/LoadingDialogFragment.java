/*
 * Shows at most one loading spinner at a time, tracked through a weak static reference guarded by
 * a lock. show does nothing while a reference is held, and showWithTimeout adds a delayed
 * dismissal. dismissLoading clears the reference under the lock and then dismisses the spinner on
 * the UI thread.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.priratra.globallibs.ui.UiUtils;

import java.lang.ref.WeakReference;

import app.util.AppUtils;
import app.res.LayoutIds;
import app.res.StyleIds;

import base.BaseDialogFragment;

public class LoadingDialogFragment extends BaseDialogFragment {

    /**
     * Non-null means a spinner counts as showing. Only dismissLoading sets it back to null, not
     * the fragment being collected or closed another way.
     */
    private static WeakReference instance;
    private final static Object lock = new Object();

    public static void show(FragmentActivity fm) {
        synchronized (lock) {
            if (instance != null) {
                return;
            }
            if (UiUtils.isActivityGone(fm)) {
                return;
            }
            LoadingDialogFragment df = new LoadingDialogFragment();
            instance = new WeakReference(df);

            df.showDialog(fm);
        }
    }

    public static void showWithTimeout(FragmentActivity fm, int millisecond) {
        show(fm);

        // Zero or a negative time means no automatic dismissal. Example: 3000 schedules
        // dismissLoading about three seconds later, and that closes whichever spinner is
        // registered by then, even one shown after this call.
        if (millisecond <= 0) {
            return;
        }

        AppUtils.runDelayed(fm, millisecond, () -> {
            dismissLoading();
        });
    }

    public static void dismissLoading() {
        dismissLoading(null);
    }

    public static void dismissLoading(FragmentActivity fm) {
        // Cleared at once, even when the fragment was already collected, so a show() that comes
        // before the posted dismissal runs is not blocked.
        WeakReference current;
        synchronized (lock) {
            current = instance;
            instance = null;
        }
        // The dismissal runs on the UI thread while the lock is already released, so show can
        // register a new spinner right away.
        AppUtils.runOnUiThread( () -> {
            if (current == null) {
                return;
            }
            LoadingDialogFragment df = (LoadingDialogFragment)current.get();
            if (df != null) {
                df.dismissDialog();
            }
        });
    }

    @Override
    protected String getFragmentTag() {
        return "LoadingDialog";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.LoadingDialog);
        // With cancel disabled, back and outside touches do nothing, so the spinner stays until it
        // is dismissed in code.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dialog_loading, null);
    }
}
