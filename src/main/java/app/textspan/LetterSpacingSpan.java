/*
 * Applies a letter spacing, in ems, to both measurement and drawing so that layout widths match
 * what is drawn.
 */
package app.textspan;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import kotlin.jvm.internal.Intrinsics;

public final class LetterSpacingSpan extends MetricAffectingSpan implements StyleMarker {
    private final float letterSpacing;

    public LetterSpacingSpan(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public final float getLetterSpacing() {
        return this.letterSpacing;
    }

    private final void applyLetterSpacing(TextPaint paint) {
        // A NaN value leaves the paint's own spacing in place.
        if (!Float.isNaN(this.letterSpacing)) {
            paint.setLetterSpacing(this.letterSpacing);
        }
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint paint) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        applyLetterSpacing(paint);
    }

    /**
     * Without this override, measurement would use the unspaced width and the drawn glyphs would
     * overrun the measured space.
     */
    @Override // android.text.style.MetricAffectingSpan
    public void updateMeasureState(TextPaint paint) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        applyLetterSpacing(paint);
    }
}
