/*
 * Holds menu resource ids as mutable static int fields named by the hex of their values. For
 * example, 0x7f0d0000 is 2131558400, and adding 0x3e (62) gives 2131558462.
 */
package app.res;

public abstract class MenuIds {
    public static int menu_7f0d003e = 2131558462;
    public static int menu_7f0d003f = 2131558463;
    public static int menu_7f0d0042 = 2131558466;
    public static int menu_7f0d0043 = 2131558467;
    public static int menu_7f0d004a = 2131558474;
    public static int menu_7f0d004b = 2131558475;
    public static int menu_7f0d004c = 2131558476;
    /**
     * 0xb5 is 181, so 2131558400 + 181 = 2131558581.
     */
    public static int menu_7f0d00b5 = 2131558581;
    public static int menu_7f0d00b6 = 2131558582;
    public static int menu_7f0d00bd = 2131558589;
    public static int menu_7f0d00be = 2131558590;
    public static int menu_7f0d00bf = 2131558591;
    public static int menu_7f0d00c1 = 2131558593;
    public static int menu_7f0d00c2 = 2131558594;
    public static int menu_7f0d00c3 = 2131558595;
    public static int menu_7f0d00cc = 2131558604;
    public static int menu_7f0d00cd = 2131558605;
    public static int menu_7f0d00ce = 2131558606;
    public static int menu_7f0d00d0 = 2131558608;
    public static int menu_7f0d00d2 = 2131558610;
    public static int menu_7f0d00d5 = 2131558613;
    public static int menu_7f0d00d6 = 2131558614;
    public static int menu_7f0d00db = 2131558619;
    /**
     * 0xdc is 220, giving 2131558620, the highest value here.
     */
    public static int menu_7f0d00dc = 2131558620;
}
