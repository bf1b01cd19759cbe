/*
 * Guards reflective class loading behind a switch that is fixed to off.
 */
package app.version;

import kotlin.jvm.internal.Intrinsics;

public final class ReflectGate {
    public static final ReflectGate INSTANCE = new ReflectGate();
    private ReflectGate() {
    }

    /**
     * Rejects a null name, then returns null because isEnabled is false, so Class.forName is not
     * reached.
     */
    public static final Class<?> loadClassByName(String className) throws ClassNotFoundException {
        Intrinsics.checkNotNullParameter(className, "className");
        if (!isEnabled()) {
            return null;
        }
        return Class.forName(className);
    }

    public static final boolean isEnabled() {
        return false;
    }
}
