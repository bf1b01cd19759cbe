/*
 * Holds one boolean resource id, 0x7f110002 in decimal (2131820544 + 2).
 */
package app.res;

public abstract class BoolIds {
    public static int bool_7f110002 = 2131820546;
}
