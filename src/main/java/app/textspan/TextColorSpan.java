/*
 * Sets the text colour as ForegroundColorSpan does, and also implements StyleMarker.
 */
package app.textspan;

import android.text.style.ForegroundColorSpan;

public final class TextColorSpan extends ForegroundColorSpan implements StyleMarker {
    public TextColorSpan(int color) {
        super(color);
    }
}
