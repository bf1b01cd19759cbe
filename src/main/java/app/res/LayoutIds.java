package app.res;

/**
 * Each value equals the hex in its name. For example, 0x7f0b0002 = 2131427328 + 2 = 2131427330.
 */
public abstract class LayoutIds {
    public static int layout_7f0b0002 = 2131427330;
    public static int layout_7f0b002d = 2131427373;
    public static int layout_7f0b0039 = 2131427385;
}
