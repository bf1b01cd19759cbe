/*
 * Reserves an empty box of a set width and ascent in a line of text and draws nothing there.
 */
package app.textspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceholderSpan extends ReplacementSpan implements StyleMarker {
    private final int ascent;
    private final int height;
    private final int width;

    public PlaceholderSpan(int height, int width, int ascent) {
        this.height = height;
        this.width = width;
        this.ascent = ascent;
    }

    public final int getAscent() {
        return this.ascent;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override // android.text.style.ReplacementSpan
    public void draw(Canvas canvas, CharSequence text, int start, int end, float originX, int originY, int baseline, int divisionY, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
    }

    @Override // android.text.style.ReplacementSpan
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        if (fm != null) {
            fm.ascent = -this.ascent;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return this.width;
    }
}
