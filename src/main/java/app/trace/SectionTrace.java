/*
 * Records named trace sections with optional key/value details and reports them to TraceWriter
 * when each section ends. begin gives a section that collects details, while beginNoop gives one
 * that ignores them and only finishes its trace id.
 */
package app.trace;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段追踪工具.
 *
 */
public final class SectionTrace {
    /**
     * Read at end() time, not when the section starts, so details are collected either way and
     * printed only if this is on when the section ends.
     */
    public static boolean enabled = false;
    public static final SectionTrace INSTANCE = new SectionTrace();

    private SectionTrace() {
    }

    public static Section begin(long traceId, String sectionName) {
        Intrinsics.checkNotNullParameter(sectionName, "sectionName");
        return new RecordingSection(traceId, sectionName);
    }

    public static Section beginNoop(long traceId) {
        return new NoopSection(traceId);
    }

    public abstract static class Section {
        public abstract Section putInt(String key, int value);

        public abstract Section putValue(String key, Object value);

        public abstract void end();
    }

    /**
     * Checks its arguments but keeps nothing. Ending it calls finishTrace rather than record.
     */
    private static final class NoopSection extends Section {
        private final long traceId;

        public NoopSection(long traceId) {
            this.traceId = traceId;
        }

        @Override
        public Section putInt(String key, int value) {
            Intrinsics.checkNotNullParameter(key, "key");

            return this;
        }

        @Override
        public Section putValue(String key, Object value) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(value, "value");

            return this;
        }

        @Override
        public void end() {
            TraceWriter.finishTrace(traceId);
        }
    }

    /**
     * Details are kept in call order as "key: value" strings. Duplicate keys are kept as separate
     * entries.
     */
    private static final class RecordingSection extends Section {
        private final long traceId;
        private final String sectionName;
        private final List<String> entries;

        public RecordingSection(long traceId, String sectionName) {
            Intrinsics.checkNotNullParameter(sectionName, "sectionName");

            this.traceId = traceId;
            this.sectionName = sectionName;
            this.entries = new ArrayList<>();
        }

        private void addEntry(String key, String value) {
            entries.add(key + ": " + value);
        }

        @Override
        public Section putInt(String key, int value) {
            Intrinsics.checkNotNullParameter(key, "key");

            addEntry(key, String.valueOf(value));

            return this;
        }

        @Override
        public Section putValue(String key, Object value) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(value, "value");

            addEntry(key, value.toString());

            return this;
        }

        /**
         * For example, section "load" with putInt("n", 3) and putValue("src", "disk") is recorded
         * as "load (n: 3, src: disk)" when enabled is on, and as "load" otherwise.
         */
        @Override
        public void end() {
            TraceWriter.record(
                    traceId,
                    sectionName + (enabled && !entries.isEmpty() ? " (" + String.join(", ", entries) + ")" : "")
            );
        }
    }
}
