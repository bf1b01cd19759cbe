package app.textspan;

/** Marks the spans and values of this package as the app's own text styles. */
public interface StyleMarker {
}
