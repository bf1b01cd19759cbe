package com.velritec.ui;

import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout for native Android views inside a React Native view: React Native lays out only the views it
 * created, so children added natively are measured and laid out here.
 */
class Utils {

    /**
     * Measures every child to the parent's size and lays it out at the parent's origin.
     */
    static void manuallyLayoutChildren(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            child.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /**
     * Lays the children out again on every frame, so that the views they add later (pages, tabs) are
     * laid out as well.
     */
    static void setupLayoutHack(ViewGroup view) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }
}
