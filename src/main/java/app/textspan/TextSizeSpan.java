/*
 * Sets an absolute text size in pixels, and also implements StyleMarker.
 */
package app.textspan;

import android.text.style.AbsoluteSizeSpan;

public final class TextSizeSpan extends AbsoluteSizeSpan implements StyleMarker {
    public TextSizeSpan(int size) {
        super(size);
    }
}
