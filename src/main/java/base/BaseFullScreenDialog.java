package base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import callback.ActionListener;

/**
 * Full-screen page shown as a dialog fragment. Back goes to onBackPressed(), which closes the page
 * unless a subclass handles it.
 */
public class BaseFullScreenDialog extends BaseDialogFragment {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null)
            return;
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setStatusBarColor(Color.TRANSPARENT);
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }
        // The down event is consumed too, so the dialog's own back handling never sees the press
        // that onBackPressed handled.
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK)
                return false;
            if (event.getAction() != KeyEvent.ACTION_UP)
                return true;
            return onBackPressed();
        });
    }

    /**
     * Returns true when the press was handled.
     */
    protected boolean onBackPressed() {
        close();
        return true;
    }

    /**
     * Pads the top view by the status bar height, since the page draws under the status bar.
     * darkText asks for dark status bar icons.
     */
    protected void adjustTopView(boolean darkText, View topView) {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        if (topView != null)
            topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + height,
                    topView.getPaddingRight(), topView.getPaddingBottom());
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null)
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(darkText);
    }

    public void runOnUi(Runnable action) {
        mainHandler.post(action);
    }

    public void showIn(Activity activity) {
        show(activity);
    }

    public void showWithCallback(AppCompatActivity activity, ActionListener listener) {
        show(activity, listener);
    }
}
