/*
 * Three release channels, declared in order with ordinals 0, 1 and 2.
 */
package app.version;

import kotlin.enums.EnumEntries;

public enum ReleaseChannel {
    EXPERIMENTAL,
    CANARY,
    STABLE;

    private static final EnumEntries<ReleaseChannel> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
