package logging;

import app.option.Option;

import checks.NullChecks;

/**
 * A no-op logger
 */
public final class NoOpLogger implements Logger {
    private NoOpLogger() {

    }

    public static final NoOpLogger instance = new NoOpLogger();

    @Override
    public void logMessage(Option tag, String message) {
        NullChecks.checkParameter(tag, "tag");
        NullChecks.checkParameter(message, "message");
    }

    @Override
    public void log(Option tag, String formatString, Object... args) {
        NullChecks.checkParameter(tag, "tag");
        NullChecks.checkParameter(formatString, "message");
        NullChecks.checkParameter(args, "args");
    }

    @Override
    public boolean isLoggable(Option tag) {
        NullChecks.checkParameter(tag, "tag");
        return false;
    }
}
