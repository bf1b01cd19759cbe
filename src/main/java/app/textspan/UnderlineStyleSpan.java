/*
 * Platform underline span that also implements StyleMarker, adding no behaviour.
 */
package app.textspan;

import android.text.style.UnderlineSpan;

public final class UnderlineStyleSpan extends UnderlineSpan implements StyleMarker {
}
