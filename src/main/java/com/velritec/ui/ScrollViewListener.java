/*
 * Callback for MyScrollView offset changes, given the new and previous scroll positions in pixels.
 */
package com.velritec.ui;

public interface ScrollViewListener {
    void onScrolled(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
