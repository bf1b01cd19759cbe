/*
 * Stand-in for SmartCropper (com.github.pqpo:SmartCropper, served only from JitPack with a native edge
 * detector): the two calls the app makes, buildImageDetector and scan, with a plain edge search in Java.
 */
package me.pqpo.smartcropperlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

public final class SmartCropper {
    /** How far (0-255, in brightness) a pixel must stand off the border's brightness to count as the page. */
    private static final int THRESHOLD = 40;

    private SmartCropper() {
    }

    /** The library loads its native detector here; the Java search needs nothing loaded. */
    public static void buildImageDetector(Context context) {
    }

    /**
     * The corners of the page on the picture, in the order left-top, right-top, right-bottom, left-bottom:
     * the pixels that differ from the border's mean brightness, and among them the ones furthest out along
     * each diagonal. A picture with no such pixels gives its own four corners.
     */
    public static Point[] scan(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int step = Math.max(1, Math.min(w, h) / 200);
        long sum = 0;
        int count = 0;
        for (int x = 0; x < w; x += step) {
            sum += luma(bmp.getPixel(x, 0)) + luma(bmp.getPixel(x, h - 1));
            count += 2;
        }
        for (int y = 0; y < h; y += step) {
            sum += luma(bmp.getPixel(0, y)) + luma(bmp.getPixel(w - 1, y));
            count += 2;
        }
        int border = (int) (sum / count);
        Point lt = null, rt = null, rb = null, lb = null;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                if (Math.abs(luma(bmp.getPixel(x, y)) - border) < THRESHOLD) {
                    continue;
                }
                if (lt == null || x + y < lt.x + lt.y) lt = new Point(x, y);
                if (rb == null || x + y > rb.x + rb.y) rb = new Point(x, y);
                if (rt == null || x - y > rt.x - rt.y) rt = new Point(x, y);
                if (lb == null || y - x > lb.y - lb.x) lb = new Point(x, y);
            }
        }
        if (lt == null) {
            return new Point[]{new Point(0, 0), new Point(w - 1, 0), new Point(w - 1, h - 1), new Point(0, h - 1)};
        }
        return new Point[]{lt, rt, rb, lb};
    }

    private static int luma(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }
}
