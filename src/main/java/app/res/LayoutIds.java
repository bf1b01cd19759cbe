/*
 * Gives layout resource ids as static int fields: three fixed numbers, then named copies of
 * R.layout entries. A few names point at the same resource, while others that look alike do not,
 * so check the right-hand side before swapping one field for another.
 */
package app.res;

import com.velritec.officer.R;

/**
 * Each value equals the hex in its name. For example, 0x7f0b0002 = 2131427328 + 2 = 2131427330.
 * The named fields are the layouts that callers look up by name.
 */
public abstract class LayoutIds {
    public static int layout_7f0b0002 = 2131427330;
    /**
     * 0x2d is 45, so 2131427328 + 45 = 2131427373.
     */
    public static int layout_7f0b002d = 2131427373;
    /**
     * 0x39 is 57, so 2131427328 + 57 = 2131427385.
     */
    public static int layout_7f0b0039 = 2131427385;

    public static final int dialog_input = R.layout.dialog_input;
    public static final int fragment_banner = R.layout.fragment_banner;
    public static final int dialog_pro = R.layout.dialog_pro;
    public static final int dialog_loading = R.layout.dialog_loading;
    public static final int dialog_message = R.layout.dialog_message;
    public static final int dialog_message_style2 = R.layout.dialog_message_style2;
    public static final int dialog_message_style3 = R.layout.dialog_message_style3;
    public static final int dialog_message_style4 = R.layout.dialog_message_style4;
    public static final int activityChat = R.layout.activity_chat;
    public static final int rateDialog = R.layout.rate_dialog;

    public static final int dialog_sheet_picker = R.layout.dialog_sheet_picker;
    public static final int dialog_progress = R.layout.dialog_progress;
    public static final int dialog_scoped_storage = R.layout.dialog_scoped_storage;
    public static final int dialog_contact = R.layout.dialog_contact;
    public static final int fragment_tool_list = R.layout.fragment_tool_list;
    public static final int item_category = R.layout.item_category;
    public static final int item_text = R.layout.item_text;

    public static final int imageFileItem = R.layout.image_file_item;
    public static final int compactFileItem = R.layout.compact_file_item;
    public static final int categoryItem = R.layout.category_item;
    public static final int detailedFileItem = R.layout.detailed_file_item;
    public static final int textTab = R.layout.text_tab;
    public static final int chooserDialog = R.layout.chooser_dialog;

    public static final int dialog_bottom_menu = R.layout.dialog_bottom_menu;
    public static final int fragment_vip_center = R.layout.fragment_vip_center;

    public static final int fragmentShare = R.layout.fragment_share;
    /**
     * Same id as dialog_loading above, so either name inflates the same layout.
     */
    public static final int dialogLoading = R.layout.dialog_loading;
    /**
     * Not an alias of dialog_progress: it reads R.layout.dialog_progress_bar, a different layout.
     */
    public static final int dialogProgress = R.layout.dialog_progress_bar;

    public static final int activityGaldeRio = R.layout.activity_galde_rio;

    /** The file row of the import list (a BRV item type is its layout id). */
    public static final int FILE = R.layout.file_item;
}
