/*
 * Holds dimension resource ids as public static int fields named by the hex of their values, for
 * other classes to read by field name. The fields are not final, so an assignment anywhere changes
 * what every later reader gets. Because they are not constants, they cannot be used as switch case
 * labels or in annotations. Resources.getDimension throws Resources.NotFoundException when given
 * an id that names no dimension, which is what an id reassigned to the wrong value would cause.
 */
package app.res;

public abstract class DimenIds {
    /**
     * 0x7f070000 is 2131165184; adding 0x60 (96) gives 2131165280. Neighbours step by one, so 0x61
     * gives 2131165281.
     */
    public static int dimen_7f070060 = 2131165280;
    public static int dimen_7f070061 = 2131165281;
    public static int dimen_7f070062 = 2131165282;
    public static int dimen_7f070063 = 2131165283;
    public static int dimen_7f070064 = 2131165284;
    public static int dimen_7f070069 = 2131165289;
    public static int dimen_7f07006a = 2131165290;
    public static int dimen_7f07006c = 2131165292;
    public static int dimen_7f07006e = 2131165294;
    public static int dimen_7f070071 = 2131165297;
    public static int dimen_7f07007b = 2131165307;
    public static int dimen_7f07008a = 2131165322;
    public static int dimen_7f07008b = 2131165323;
    public static int dimen_7f07008e = 2131165326;
    public static int dimen_7f070090 = 2131165328;
    public static int dimen_7f070091 = 2131165329;
    /**
     * 0x257 is 599, so 2131165184 + 599 = 2131165783.
     */
    public static int dimen_7f070257 = 2131165783;
    public static int dimen_7f070258 = 2131165784;
    public static int dimen_7f07025b = 2131165787;
    public static int dimen_7f07025c = 2131165788;
    public static int dimen_7f07025d = 2131165789;
    public static int dimen_7f070260 = 2131165792;
    public static int dimen_7f070264 = 2131165796;
    public static int dimen_7f070266 = 2131165798;
    public static int dimen_7f070299 = 2131165849;
    public static int dimen_7f07029b = 2131165851;
    public static int dimen_7f07029d = 2131165853;
    public static int dimen_7f07029e = 2131165854;
    public static int dimen_7f07036c = 2131166060;
    /**
     * 0x422 is 1058, so 2131165184 + 1058 = 2131166242.
     */
    public static int dimen_7f070422 = 2131166242;
    public static int dimen_7f070429 = 2131166249;
    public static int dimen_7f07042c = 2131166252;
    public static int dimen_7f0704cf = 2131166415;
    public static int dimen_7f0704d0 = 2131166416;
    public static int dimen_7f0704d1 = 2131166417;
    public static int dimen_7f0704d7 = 2131166423;
    public static int dimen_7f0704da = 2131166426;
    public static int dimen_7f0704df = 2131166431;
    public static int dimen_7f0704e0 = 2131166432;
    /**
     * 0x4e1 is 1249, giving 2131166433. The run from 0x4df to 0x4e8 is ten consecutive values,
     * 2131166431 to 2131166440.
     */
    public static int dimen_7f0704e1 = 2131166433;
    public static int dimen_7f0704e2 = 2131166434;
    public static int dimen_7f0704e3 = 2131166435;
    public static int dimen_7f0704e4 = 2131166436;
    public static int dimen_7f0704e5 = 2131166437;
    public static int dimen_7f0704e6 = 2131166438;
    public static int dimen_7f0704e7 = 2131166439;
    public static int dimen_7f0704e8 = 2131166440;
    public static int dimen_7f0704ed = 2131166445;
    public static int dimen_7f0704ee = 2131166446;
    public static int dimen_7f0704f4 = 2131166452;
    public static int dimen_7f0704f5 = 2131166453;
    public static int dimen_7f0704f7 = 2131166455;
    public static int dimen_7f07051d = 2131166493;
    public static int dimen_7f07051e = 2131166494;
    public static int dimen_7f070520 = 2131166496;
    public static int dimen_7f070524 = 2131166500;
    public static int dimen_7f070525 = 2131166501;
    public static int dimen_7f070526 = 2131166502;
    /**
     * 0x532 to 0x536 are five consecutive ids, 2131166514 to 2131166518.
     */
    public static int dimen_7f070532 = 2131166514;
    public static int dimen_7f070533 = 2131166515;
    public static int dimen_7f070534 = 2131166516;
    public static int dimen_7f070535 = 2131166517;
    public static int dimen_7f070536 = 2131166518;
    public static int dimen_7f07054b = 2131166539;
    public static int dimen_7f07054d = 2131166541;
    public static int dimen_7f07056a = 2131166570;
    public static int dimen_7f07056b = 2131166571;
    public static int dimen_7f07056c = 2131166572;
    public static int dimen_7f07058c = 2131166604;
    public static int dimen_7f070599 = 2131166617;
    public static int dimen_7f0705a6 = 2131166630;
    public static int dimen_7f0705a7 = 2131166631;
    public static int dimen_7f0705a8 = 2131166632;
    /**
     * 0x5a9 is 1449, giving 2131166633, the largest value in this class.
     */
    public static int dimen_7f0705a9 = 2131166633;
}
