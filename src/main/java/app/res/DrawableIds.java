/*
 * Gives drawable resource ids as static int fields. The first block holds fixed numbers named by
 * their hex. The second copies R.drawable entries under the names callers use. Several names are
 * aliases of one resource, so code that compares ids with == treats them as equal.
 */
package app.res;

import com.velritec.officer.R;

public abstract class DrawableIds {
    /**
     * 0x7f080000 is 2131230720; adding 0x10c (268) gives 2131230988.
     */
    public static int drawable_7f08010c = 2131230988;
    public static int drawable_7f0801fd = 2131231229;
    public static int drawable_7f0801ff = 2131231231;
    public static int drawable_7f08020f = 2131231247;
    public static int drawable_7f080210 = 2131231248;
    public static int drawable_7f080211 = 2131231249;
    public static int drawable_7f08021a = 2131231258;
    public static int drawable_7f08021d = 2131231261;
    public static int drawable_7f080223 = 2131231267;
    /**
     * 0x233 is 563, so 2131230720 + 563 = 2131231283.
     */
    public static int drawable_7f080233 = 2131231283;

    // Drawable ids by name, for the callers that name them.
    public static final int tagNormal = R.drawable.tag_normal;
    public static final int tagSelected = R.drawable.tag_selected;
    public static final int storage_image_1 = R.drawable.storage_image_1;
    public static final int storage_image_2 = R.drawable.storage_image_2;
    public static final int sendCodeEnabled = R.drawable.send_code_enabled;
    public static final int submitEnabled = R.drawable.submit_enabled;
    public static final int submitDisabled = R.drawable.submit_disabled;
    public static final int sendCodeDisabled = R.drawable.send_code_disabled;
    /**
     * wordIcon, excelIcon, presentationIcon, pdfIcon and genericIcon hold the same ids as
     * ic_file_word, ic_file_excel, ic_file_ppt, ic_file_pdf and ic_file_default below. ic_file_txt
     * has no such alias.
     */
    public static final int wordIcon = R.drawable.ic_file_word;
    public static final int excelIcon = R.drawable.ic_file_excel;
    public static final int presentationIcon = R.drawable.ic_file_ppt;
    public static final int pdfIcon = R.drawable.ic_file_pdf;
    public static final int genericIcon = R.drawable.ic_file_default;
    public static final int ic_file_word = R.drawable.ic_file_word;
    public static final int ic_file_excel = R.drawable.ic_file_excel;
    public static final int ic_file_ppt = R.drawable.ic_file_ppt;
    public static final int ic_file_pdf = R.drawable.ic_file_pdf;
    public static final int ic_file_txt = R.drawable.ic_file_txt;
    public static final int ic_file_default = R.drawable.ic_file_default;
    public static final int banner_1 = R.drawable.banner_1;
    public static final int banner_2 = R.drawable.banner_2;
    public static final int banner_3 = R.drawable.banner_3;
    public static final int banner_4 = R.drawable.banner_4;
    public static final int pay_unchecked = R.drawable.pay_unchecked;
    public static final int pay_checked = R.drawable.pay_checked;
    /**
     * This is a drawable resource, so its id differs from ColorIds.dialog_background even though
     * both R names are dialog_background.
     */
    public static final int dialogBackground = R.drawable.dialog_background;
    /**
     * These three icons match StringIds.firstCategory to thirdCategory by name only. Nothing here
     * links the two sets, so reordering one does not reorder the other.
     */
    public static final int firstCategoryIcon = R.drawable.category_first;
    public static final int secondCategoryIcon = R.drawable.category_second;
    public static final int thirdCategoryIcon = R.drawable.category_third;
    public static final int tabSelected = R.drawable.tab_selected;
    public static final int tabNormal = R.drawable.tab_normal;
}
