/*
 * Fades text by multiplying the paint's alpha, and its background alpha when one is set, by a
 * factor.
 */
package app.textspan;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import kotlin.jvm.internal.Intrinsics;

import kotlin.math.MathKt;

public final class AlphaSpan extends CharacterStyle implements UpdateAppearance, StyleMarker {
    private final float alpha;

    public AlphaSpan(float alpha) {
        this.alpha = alpha;
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint paint) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        // Scales the current alpha rather than replacing it: a factor of 0.5 on alpha 255 gives
        // 127.5, which rounds to 128.
        paint.setAlpha(MathKt.roundToInt(Color.alpha(paint.getColor()) * this.alpha));
        // A zero bgColor is left as it is.
        if (paint.bgColor != 0) {
            paint.bgColor = Color.argb(MathKt.roundToInt(Color.alpha(paint.bgColor) * this.alpha), Color.red(paint.bgColor), Color.green(paint.bgColor), Color.blue(paint.bgColor));
        }
    }
}
