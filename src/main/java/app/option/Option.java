/*
 * Immutable holder of a name, a description and a priority. The constructor rejects a null name or
 * description before storing the fields.
 */
package app.option;

import kotlin.jvm.internal.Intrinsics;

public final class Option {
    private final String name;
    private final String description;
    private final int priority;

    public Option(String name, String description, int priority) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(description, "description");
        this.name = name;
        this.description = description;
        this.priority = priority;
    }
}
