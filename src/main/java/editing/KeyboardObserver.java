package editing;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of the editor's window: when the visible part of the window shrinks by more
 * than a quarter the keyboard counts as shown, and the listener hears each change with its height.
 */
public class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface Listener {
        void onKeyboardToggled(boolean visible);

        void onUserLeave();
    }

    public float keyboardHeight;
    public boolean keyboardVisible;

    private final View root;
    private final Listener listener;
    private boolean watching;

    public KeyboardObserver(Activity activity, Listener listener) {
        this.root = activity.getWindow().getDecorView();
        this.listener = listener;
        resume();
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        float hidden = height - visible.bottom;
        boolean shown = height > 0 && hidden > height / 4f;
        if (shown != keyboardVisible) {
            keyboardVisible = shown;
            keyboardHeight = shown ? hidden : 0;
            listener.onKeyboardToggled(shown);
        }
    }

    public void pause() {
        if (watching) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            watching = false;
        }
    }

    public void resume() {
        if (!watching) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(this);
            watching = true;
        }
    }
}
