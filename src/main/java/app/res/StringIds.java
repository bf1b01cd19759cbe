package app.res;

/**
 * Each value is the hexadecimal suffix of its field name, written in decimal. All string ids here
 * start with 0x7f13, and fields are in ascending order.
 */
public abstract class StringIds {
    /**
     * 0x7f130028 = 0x7f130000 (2131951616) + 0x28 (40) = 2131951656.
     */
    public static int string_7f130028 = 2131951656;
    public static int string_7f1301cf = 2131952079;
    public static int string_7f1301d0 = 2131952080;
    public static int string_7f1301d1 = 2131952081;
    public static int string_7f1301d2 = 2131952082;
    public static int string_7f1301e8 = 2131952104;
    public static int string_7f13021d = 2131952157;
    public static int string_7f130239 = 2131952185;
    public static int string_7f1304a0 = 2131952800;
    public static int string_7f130576 = 2131953014;
    public static int string_7f130581 = 2131953025;
    public static int string_7f130582 = 2131953026;
    public static int string_7f130583 = 2131953027;
    public static int string_7f130584 = 2131953028;
    public static int string_7f130585 = 2131953029;
    public static int string_7f130586 = 2131953030;
    public static int string_7f130591 = 2131953041;
    public static int string_7f130592 = 2131953042;
    public static int string_7f130597 = 2131953047;
    public static int string_7f130598 = 2131953048;
    public static int string_7f1305a0 = 2131953056;
    public static int string_7f1305a7 = 2131953063;
    public static int string_7f1305a8 = 2131953064;
    public static int string_7f1305a9 = 2131953065;
    public static int string_7f1305aa = 2131953066;
    public static int string_7f1305ab = 2131953067;
    public static int string_7f1305ac = 2131953068;
    public static int string_7f1305ad = 2131953069;
    public static int string_7f1305bf = 2131953087;
    /**
     * This is the largest string id here: 0x7f13061c = 2131951616 + 1564 = 2131953180.
     */
    public static int string_7f13061c = 2131953180;
}
