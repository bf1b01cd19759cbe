/*
 * Maps colour resource ids to static int fields: some hold fixed numbers named by their hex, and
 * others copy R.color entries by name.
 */
package app.res;

import com.velritec.officer.R;

public abstract class ColorIds {
    /**
     * 0xaf is 175, so 2131099648 + 175 = 2131099823.
     */
    public static int color_7f0600af = 2131099823;
    public static int color_7f0603d2 = 2131100626;
    public static int color_7f0603eb = 2131100651;
    public static int color_7f060406 = 2131100678;
    public static int color_7f060407 = 2131100679;
    public static int color_7f06040a = 2131100682;

    // Colour ids by name, for the callers that name them.
    public static final int dialog_background = R.color.dialog_background;
    public static final int link = R.color.link;
    public static final int highlight = R.color.highlight;
}
