/*
 * Shared constant suppliers for true, false and the empty string. constantSupplier returns the
 * same captured value, including null, on every get.
 */
package app.util;

import java.util.function.Supplier;

public abstract class Suppliers {
    public static final Supplier TRUE_SUPPLIER = new Supplier() {
        @Override public Boolean get() { return true; }
    };
    public static final Supplier FALSE_SUPPLIER = new Supplier() {
        @Override public Boolean get() { return false; }
    };
    public static final Supplier EMPTY_STRING_SUPPLIER = new Supplier() {
        @Override public String get() { return ""; }
    };
    public static Supplier constantSupplier(Object value) {
        return new Supplier() {
            @Override public Object get() { return value; }
        };
    }
}
