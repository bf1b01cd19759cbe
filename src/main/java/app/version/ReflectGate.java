package app.version;

import d9.r_2;

public final class ReflectGate {
    public static final ReflectGate INSTANCE = new ReflectGate();
    private ReflectGate() {
    }

    public static final Class<?> loadClassByName(String className) throws ClassNotFoundException {
        r_2.f(className, "className");
        // isEnabled always returns false, so this always returns null and loads no class.
        if (!isEnabled()) {
            return null;
        }
        return Class.forName(className);
    }

    public static final boolean isEnabled() {
        return false;
    }
}
