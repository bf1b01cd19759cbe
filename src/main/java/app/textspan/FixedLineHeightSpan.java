/*
 * Forces the lines the span covers to a fixed pixel height by adjusting their font metrics.
 */
package app.textspan;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import kotlin.jvm.internal.Intrinsics;

public final class FixedLineHeightSpan implements LineHeightSpan, StyleMarker {
    private final int height;

    public FixedLineHeightSpan(float height) {
        this.height = (int) Math.ceil(height);
    }

    @Override // android.text.style.LineHeightSpan
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(fm, "fm");
        int originHeight = (-fm.ascent) + fm.descent;
        // The difference is split with the odd pixel going above: target 31 over ascent -20 and
        // descent 6 gives a diff of 2.5, so ascent becomes -23 and descent 8.
        double diff = (this.height - originHeight) / 2.0f;
        fm.ascent -= (int) Math.ceil(diff);
        fm.descent += (int) Math.floor(diff);
        // top and bottom are moved only on the first and the last line of the text.
        if (start == 0) {
            fm.top = fm.ascent;
        }
        if (end == text.length()) {
            fm.bottom = fm.descent;
        }
    }
}
