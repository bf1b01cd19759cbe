/*
 * Runs a callback once, after every view in a group has been laid out with a non-zero width and
 * height. whenLaidOut attaches one shared OnLayoutListener to each view's tree observer. On every
 * global layout the listener checks all the views. When all have a size, it removes itself from
 * each observer and invokes the callback.
 */
package app.files;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LayoutWaiter {
    public static final LayoutWaiter INSTANCE = new LayoutWaiter();

    private static final HashMap cache = new HashMap();

    private LayoutWaiter() {
    }

    private static final class OnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final Function0 onReady;
        final View[] views;
        // Views of one window share an observer, which then holds this listener once per view.
        boolean fired;

        OnLayoutListener(View[] views, Function0 onReady) {
            this.views = views;
            this.onReady = onReady;
        }

        @Override
        public void onGlobalLayout() {
            // Once fired, later layout calls return here, so onReady runs at most once for each
            // whenLaidOut call.
            if (this.fired) {
                return;
            }
            // wait until every view has a non-zero size
            for (View view : this.views) {
                // A single view with zero width or height keeps the listener waiting for a later
                // layout pass.
                if (view.getHeight() <= 0 || view.getWidth() <= 0) {
                    return;
                }
            }
            for (View view : this.views) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            this.fired = true;
            this.onReady.invoke();
        }
    }

    /**
     * An empty array registers no listener, so onReady never runs. Each call makes its own
     * listener with its own fired flag.
     */
    public final void whenLaidOut(View[] views, Function0 onReady) {
        Intrinsics.checkNotNullParameter(views, "views");
        Intrinsics.checkNotNullParameter(onReady, "onReady");
        OnLayoutListener listener = new OnLayoutListener(views, onReady);
        for (View view : views) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }
}
