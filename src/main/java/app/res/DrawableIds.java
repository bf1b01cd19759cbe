package app.res;

/**
 * Each value equals the hex in its name. For example, 0x7f08010c = 2131230720 + 268 = 2131230988.
 */
public abstract class DrawableIds {
    public static int drawable_7f08010c = 2131230988;
    public static int drawable_7f0801fd = 2131231229;
    public static int drawable_7f0801ff = 2131231231;
    public static int drawable_7f08020f = 2131231247;
    public static int drawable_7f080210 = 2131231248;
    public static int drawable_7f080211 = 2131231249;
    public static int drawable_7f08021a = 2131231258;
    public static int drawable_7f08021d = 2131231261;
    public static int drawable_7f080223 = 2131231267;
    public static int drawable_7f080233 = 2131231283;
}
