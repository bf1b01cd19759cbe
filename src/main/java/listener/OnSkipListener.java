package listener;

/**
 * Told when a splash or detail page is left; the value is what the page hands on (an index,
 * or an index and a file).
 */
@FunctionalInterface
public interface OnSkipListener {
    void onSkip(Object value);
}
