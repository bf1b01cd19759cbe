/*
 * Logger singleton that discards every message and reports every tag as not loggable, while still
 * rejecting null arguments.
 */
package logging;

import app.option.Option;

import kotlin.jvm.internal.Intrinsics;

/**
 * A no-op logger
 */
public final class NoOpLogger implements Logger {
    private NoOpLogger() {

    }

    public static final NoOpLogger instance = new NoOpLogger();

    @Override
    public void logMessage(Option tag, String message) {
        // Kotlin's intrinsic checks throw NullPointerException for null arguments, so callers get
        // the same null contract as a Kotlin implementation even though nothing is logged.
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
    }

    @Override
    public void log(Option tag, String formatString, Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(formatString, "message");
        Intrinsics.checkNotNullParameter(args, "args");
    }

    @Override
    public boolean isLoggable(Option tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        return false;
    }
}
