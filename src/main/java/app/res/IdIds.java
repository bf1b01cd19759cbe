package app.res;

/**
 * Each value is the hexadecimal suffix of its name, written in decimal. Every id here starts with
 * 0x7f0a, and fields are in ascending order.
 */
public abstract class IdIds {
    /**
     * 0x7f0a00d5 = 0x7f0a0000 (2131361792) + 0xd5 (213) = 2131362005.
     */
    public static int id_7f0a00d5 = 2131362005;
    public static int id_7f0a00e3 = 2131362019;
    public static int id_7f0a00ed = 2131362029;
    public static int id_7f0a00fa = 2131362042;
    public static int id_7f0a0104 = 2131362052;
    public static int id_7f0a0126 = 2131362086;
    public static int id_7f0a0128 = 2131362088;
    public static int id_7f0a0129 = 2131362089;
    public static int id_7f0a01cb = 2131362251;
    public static int id_7f0a0218 = 2131362328;
    public static int id_7f0a0272 = 2131362418;
    public static int id_7f0a0273 = 2131362419;
    public static int id_7f0a0274 = 2131362420;
    public static int id_7f0a0277 = 2131362423;
    public static int id_7f0a0279 = 2131362425;
    public static int id_7f0a027a = 2131362426;
    public static int id_7f0a027c = 2131362428;
    public static int id_7f0a0283 = 2131362435;
    public static int id_7f0a028e = 2131362446;
    public static int id_7f0a0290 = 2131362448;
    public static int id_7f0a0291 = 2131362449;
    public static int id_7f0a0292 = 2131362450;
    public static int id_7f0a0296 = 2131362454;
    public static int id_7f0a0299 = 2131362457;
    public static int id_7f0a029a = 2131362458;
    public static int id_7f0a029b = 2131362459;
    public static int id_7f0a029c = 2131362460;
    public static int id_7f0a029d = 2131362461;
    public static int id_7f0a02a0 = 2131362464;
    public static int id_7f0a02a7 = 2131362471;
    public static int id_7f0a02a9 = 2131362473;
    public static int id_7f0a02ad = 2131362477;
    /**
     * 0x7f0a02b7 to 0x7f0a02be is an unbroken run, 2131362487 to 2131362494. Most other fields
     * have gaps between them.
     */
    public static int id_7f0a02b7 = 2131362487;
    public static int id_7f0a02b8 = 2131362488;
    public static int id_7f0a02b9 = 2131362489;
    public static int id_7f0a02ba = 2131362490;
    public static int id_7f0a02bb = 2131362491;
    public static int id_7f0a02bc = 2131362492;
    public static int id_7f0a02bd = 2131362493;
    public static int id_7f0a02be = 2131362494;
    public static int id_7f0a02c0 = 2131362496;
    public static int id_7f0a039f = 2131362719;
    public static int id_7f0a03b9 = 2131362745;
    public static int id_7f0a03ba = 2131362746;
    public static int id_7f0a040f = 2131362831;
    public static int id_7f0a0410 = 2131362832;
    public static int id_7f0a0413 = 2131362835;
    public static int id_7f0a0414 = 2131362836;
    public static int id_7f0a0415 = 2131362837;
    public static int id_7f0a0416 = 2131362838;
    public static int id_7f0a0417 = 2131362839;
    public static int id_7f0a0418 = 2131362840;
    public static int id_7f0a042d = 2131362861;
    /**
     * This is the largest id here: 0x7f0a0469 = 2131361792 + 1129 = 2131362921.
     */
    public static int id_7f0a0469 = 2131362921;
}
