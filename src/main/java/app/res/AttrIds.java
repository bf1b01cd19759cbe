/*
 * Holds attribute resource ids as public static int fields whose names carry the value in hex, for
 * other classes to read by field name. The class is abstract and has only static members, so
 * callers use it without an instance. No field here is final, so any class may assign a new value
 * and every later read sees it. For the same reason the fields are not compile-time constants and
 * cannot serve as switch case labels.
 */
package app.res;

public abstract class AttrIds {
    /**
     * The value matches the hex in the name: 0x7f040000 is 2130968576, and adding 0x42 (66) gives
     * 2130968642.
     */
    public static int attr_7f040042 = 2130968642;
    public static int attr_7f04006e = 2130968686;
    public static int attr_7f0400aa = 2130968746;
    public static int attr_7f0400ab = 2130968747;
    public static int attr_7f0400ad = 2130968749;
    public static int attr_7f040103 = 2130968835;
    public static int attr_7f040148 = 2130968904;
    public static int attr_7f040150 = 2130968912;
    public static int attr_7f040153 = 2130968915;
    public static int attr_7f040155 = 2130968917;
    public static int attr_7f040163 = 2130968931;
    public static int attr_7f040164 = 2130968932;
    public static int attr_7f040165 = 2130968933;
    public static int attr_7f040169 = 2130968937;
    public static int attr_7f04016b = 2130968939;
    public static int attr_7f0401ae = 2130969006;
    public static int attr_7f040202 = 2130969090;
    public static int attr_7f040203 = 2130969091;
    public static int attr_7f040204 = 2130969092;
    public static int attr_7f040207 = 2130969095;
    public static int attr_7f0402e5 = 2130969317;
    public static int attr_7f0402e6 = 2130969318;
    public static int attr_7f0402f9 = 2130969337;
    /**
     * Same rule with a larger offset: 0x3aa is 938, and 2130968576 + 938 = 2130969514.
     */
    public static int attr_7f0403aa = 2130969514;
    public static int attr_7f0403ab = 2130969515;
    public static int attr_7f0403b9 = 2130969529;
    public static int attr_7f0403c1 = 2130969537;
    public static int attr_7f0403c4 = 2130969540;
    public static int attr_7f0403ce = 2130969550;
    public static int attr_7f0403d5 = 2130969557;
    public static int attr_7f0403f2 = 2130969586;
    /**
     * 0x400 is 1024, so 2130968576 + 1024 = 2130969600.
     */
    public static int attr_7f040400 = 2130969600;
    public static int attr_7f040404 = 2130969604;
    public static int attr_7f040406 = 2130969606;
    public static int attr_7f040408 = 2130969608;
    public static int attr_7f040409 = 2130969609;
    public static int attr_7f04040a = 2130969610;
    public static int attr_7f04040f = 2130969615;
    public static int attr_7f040410 = 2130969616;
    public static int attr_7f040412 = 2130969618;
    public static int attr_7f040413 = 2130969619;
    public static int attr_7f040416 = 2130969622;
    public static int attr_7f040426 = 2130969638;
    public static int attr_7f040438 = 2130969656;
    public static int attr_7f0404db = 2130969819;
    public static int attr_7f0404e6 = 2130969830;
    public static int attr_7f040515 = 2130969877;
    public static int attr_7f040572 = 2130969970;
    public static int attr_7f040573 = 2130969971;
    public static int attr_7f040575 = 2130969973;
    public static int attr_7f040576 = 2130969974;
    public static int attr_7f040577 = 2130969975;
    public static int attr_7f040578 = 2130969976;
    public static int attr_7f0405b3 = 2130970035;
    public static int attr_7f0405c5 = 2130970053;
    public static int attr_7f0405e0 = 2130970080;
    public static int attr_7f0405ef = 2130970095;
    public static int attr_7f040602 = 2130970114;
    /**
     * 0x690 is 1680, so 2130968576 + 1680 = 2130970256, the largest value in this class.
     */
    public static int attr_7f040690 = 2130970256;
}
