/*
 * Adds a drop shadow to the covered text through the paint's shadow layer.
 */
package app.textspan;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import kotlin.jvm.internal.Intrinsics;

public final class ShadowSpan extends CharacterStyle implements StyleMarker {
    private final int color;
    private final float dx;
    private final float dy;
    private final float radius;

    public ShadowSpan(float dx, float dy, float radius, int color) {
        this.dx = dx;
        this.dy = dy;
        this.radius = radius;
        this.color = color;
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        // dx and dy offset the shadow in pixels and radius blurs it; a radius of 0 removes the
        // shadow layer.
        textPaint.setShadowLayer(this.radius, this.dx, this.dy, this.color);
    }
}
