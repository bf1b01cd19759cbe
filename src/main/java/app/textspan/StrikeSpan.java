/*
 * Platform strikethrough span that also implements StyleMarker, adding no behaviour.
 */
package app.textspan;

import android.text.style.StrikethroughSpan;

public final class StrikeSpan extends StrikethroughSpan implements StyleMarker {
}
