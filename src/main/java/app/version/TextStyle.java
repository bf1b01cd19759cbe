package app.version;

/** A text style that a StyleProvider hands out by key. */
public interface TextStyle {
}
