/*
 * Looks up a TextStyle by string key for its callers.
 */
package app.version;

public interface StyleProvider {
    TextStyle getStyle(String key);
}
