/*
 * Holds one integer under StyleMarker; it is not a span, so it draws nothing.
 */
package app.textspan;

public final class ValueStyle implements StyleMarker {
    private final int value;

    public ValueStyle(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
