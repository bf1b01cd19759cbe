/*
 * Gives style resource ids as static int fields: mutable numbers named by their hex, then final
 * copies of R.style entries. Many names here are aliases. BottomDialog, bottom_dialog and
 * bottomDialog share one id, as do LoadingDialog and loadingDialog, and dialogStyle and
 * DialogStyle. Code that passes any of a set of aliases as a dialog theme gets the same style.
 */
package app.res;

import com.velritec.officer.R;

public abstract class StyleIds {
    /**
     * 0x7f140000 is 2132017152; adding 0x17d (381) gives 2132017533.
     */
    public static int style_7f14017d = 2132017533;
    public static int style_7f1401d8 = 2132017624;
    public static int style_7f140248 = 2132017736;
    public static int style_7f14028b = 2132017803;
    public static int style_7f1402be = 2132017854;
    public static int style_7f1402ca = 2132017866;
    public static int style_7f1402d2 = 2132017874;
    public static int style_7f1402e0 = 2132017888;
    /**
     * 0x3e2 to 0x3e4 and 0x3ea to 0x3ec are two runs of three consecutive ids, 2132018146 to
     * 2132018148 and 2132018154 to 2132018156.
     */
    public static int style_7f1403e2 = 2132018146;
    public static int style_7f1403e3 = 2132018147;
    public static int style_7f1403e4 = 2132018148;
    public static int style_7f1403ea = 2132018154;
    public static int style_7f1403eb = 2132018155;
    public static int style_7f1403ec = 2132018156;
    public static int style_7f14045e = 2132018270;
    public static int style_7f140493 = 2132018323;
    public static int style_7f1404c1 = 2132018369;
    public static int style_7f1404c2 = 2132018370;
    public static int style_7f1404ca = 2132018378;
    public static int style_7f1404d8 = 2132018392;
    public static int style_7f1404e2 = 2132018402;
    public static int style_7f1404e3 = 2132018403;
    public static int style_7f1404e6 = 2132018406;
    public static int style_7f1404ea = 2132018410;
    public static int style_7f1404eb = 2132018411;
    public static int style_7f140503 = 2132018435;
    public static int style_7f140526 = 2132018470;
    /**
     * 0x52e is 1326, giving 2132018478, the largest value in the fixed block.
     */
    public static int style_7f14052e = 2132018478;

    // Style ids by name, for the callers that name them.
    public static final int BottomDialog = R.style.BottomDialog;
    public static final int DialogAnimation = R.style.DialogAnimation;
    public static final int InputDialog = R.style.InputDialog;
    /**
     * Reads R.style.loading_dialog, a lower-case resource name, unlike the other styles here.
     */
    public static final int LoadingDialog = R.style.loading_dialog;
    public static final int dialogStyle = R.style.DialogStyle;
    public static final int DialogStyle = R.style.DialogStyle;
    public static final int TopDialogStyle = R.style.TopDialogStyle;
    public static final int TopDialogAnimation = R.style.TopDialogAnimation;
    public static final int bottom_dialog = R.style.BottomDialog;
    /**
     * Reads R.style.BottomDialog_Animation, not DialogAnimation, so it is a separate style from
     * the DialogAnimation field above.
     */
    public static final int bottom_dialog_animation = R.style.BottomDialog_Animation;
    public static final int loadingDialog = R.style.loading_dialog;
    public static final int bottomDialog = R.style.BottomDialog;
    /**
     * plainDialog has no alias in this class.
     */
    public static final int plainDialog = R.style.PlainDialog;
}
