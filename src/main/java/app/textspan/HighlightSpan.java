/*
 * Fills the text background with one colour, and also implements StyleMarker.
 */
package app.textspan;

import android.text.style.BackgroundColorSpan;

public final class HighlightSpan extends BackgroundColorSpan implements StyleMarker {
    public HighlightSpan(int color) {
        super(color);
    }
}
