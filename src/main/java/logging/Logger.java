/*
 * Logging contract keyed by Option tags: plain or formatted messages, plus a per-tag check.
 */
package logging;

import app.option.Option;

public interface Logger {

    void logMessage(Option tag, String message);

    void log(Option tag, String formatString, Object... args);

    boolean isLoggable(Option tag);
}
