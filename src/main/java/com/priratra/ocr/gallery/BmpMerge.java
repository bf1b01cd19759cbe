/*
 * Stacks the given bitmaps into one new ARGB_8888 bitmap, left-aligned on white: one pass sums
 * heights and finds the widest, a second draws.
 */
package com.priratra.ocr.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.List;

/**
 * Joins pictures into one, top to bottom, as wide as the widest of them.
 */
public final class BmpMerge {
    private BmpMerge() {
    }

    public static Bitmap mergeBitmaps(List<Bitmap> bitmaps) {
        int width = 0;
        int height = 0;
        // Example: 100x50 and 80x30 give 100x80, with a white strip 20 px wide beside the second.
        // An empty list gives 0x0, which createBitmap rejects with IllegalArgumentException.
        for (Bitmap bmp : bitmaps) {
            width = Math.max(width, bmp.getWidth());
            height += bmp.getHeight();
        }
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap bmp : bitmaps) {
            canvas.drawBitmap(bmp, 0, top, null);
            top += bmp.getHeight();
        }
        return merged;
    }
}
