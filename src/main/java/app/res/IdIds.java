/*
 * Gives view ids as static int fields. The first block holds fixed numbers named by their hex and
 * is not final, so any class can reassign a field at run time. The second block copies R.id
 * entries under the names used by callers and is final. Each of those fields is set once when this
 * class is initialised, or inlined by the compiler when the R field is itself a constant.
 * View.findViewById returns null for any of these ids when the searched view tree holds no view
 * with that id.
 */
package app.res;

import com.velritec.officer.R;

public abstract class IdIds {
    /**
     * 0x7f0a0000 is 2131361792; adding 0xd5 (213) gives 2131362005.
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
    /**
     * 0x218 is 536, so 2131361792 + 536 = 2131362328.
     */
    public static int id_7f0a0218 = 2131362328;
    /**
     * Consecutive hex offsets 0x272, 0x273 and 0x274 give the consecutive values 2131362418,
     * 2131362419 and 2131362420, because each value is the base plus the offset.
     */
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
     * 0x2b7 to 0x2be form a run of eight consecutive ids, 2131362487 to 2131362494.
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
    /**
     * 0x39f is 927, so 2131361792 + 927 = 2131362719.
     */
    public static int id_7f0a039f = 2131362719;
    public static int id_7f0a03b9 = 2131362745;
    public static int id_7f0a03ba = 2131362746;
    public static int id_7f0a040f = 2131362831;
    public static int id_7f0a0410 = 2131362832;
    public static int id_7f0a0413 = 2131362835;
    /**
     * 0x413 to 0x418 are six consecutive ids, 2131362835 to 2131362840.
     */
    public static int id_7f0a0414 = 2131362836;
    public static int id_7f0a0415 = 2131362837;
    public static int id_7f0a0416 = 2131362838;
    public static int id_7f0a0417 = 2131362839;
    public static int id_7f0a0418 = 2131362840;
    public static int id_7f0a042d = 2131362861;
    /**
     * 0x469 is 1129, giving 2131362921, the largest value in the fixed block.
     */
    public static int id_7f0a0469 = 2131362921;

    // View ids by name, for the callers that name them.
    public static final int top_bar = R.id.top_bar;
    /**
     * iv_close, iv_cancel, btn_close and close_button read four different R.id names, so they do
     * not share an id. A listener set on one view does not fire for the others.
     */
    public static final int iv_close = R.id.iv_close;
    public static final int tv_dialog_title = R.id.tv_dialog_title;
    public static final int iv_cancel = R.id.iv_cancel;
    public static final int tv_pro = R.id.tv_pro;
    public static final int tv_service = R.id.tv_service;
    public static final int tv_privacy = R.id.tv_privacy;
    public static final int tv_title = R.id.tv_title;
    /**
     * tv_ok, btn_ok, tv_confirm and confirmButton are separate ids too. Code that looks up one of
     * them finds nothing in a layout that uses another.
     */
    public static final int tv_ok = R.id.tv_ok;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int et_input = R.id.et_input;
    public static final int nav_host = R.id.nav_host;
    public static final int login_main = R.id.login_main;
    public static final int login_qr = R.id.login_qr;
    public static final int phone_login = R.id.phone_login;
    public static final int email_login = R.id.email_login;
    public static final int tv_message = R.id.tv_message;
    public static final int backButton = R.id.backButton;
    public static final int webView = R.id.webView;
    public static final int contentInput = R.id.contentInput;
    public static final int emailInput = R.id.emailInput;
    /**
     * A field with the same name exists in StringIds as a string id. Code that uses both must
     * qualify them by class, since statically importing both would make the simple name ambiguous.
     */
    public static final int dialogTitle = R.id.dialogTitle;
    public static final int dialogMessage = R.id.dialogMessage;
    public static final int cancelButton = R.id.cancelButton;
    public static final int confirmButton = R.id.confirmButton;
    public static final int tv_confirm = R.id.tv_confirm;
    public static final int tv_customer_service = R.id.tv_customer_service;
    public static final int btn_close = R.id.btn_close;
    public static final int iv_storage = R.id.iv_storage;
    public static final int btn_ok = R.id.btn_ok;
    /**
     * The rb_ ids are looked up by name, not computed: a radio group's checked id is compared
     * against these fields, and nothing here makes rb_layout_second equal rb_layout_first + 1.
     */
    public static final int rb_layout_first = R.id.rb_layout_first;
    public static final int rb_layout_second = R.id.rb_layout_second;
    public static final int rb_sort_first = R.id.rb_sort_first;
    public static final int rb_sort_second = R.id.rb_sort_second;
    public static final int tv_sheet_name = R.id.tv_sheet_name;
    public static final int iv_reset = R.id.iv_reset;
    public static final int btn_done = R.id.btn_done;
    public static final int rg_sort = R.id.rg_sort;
    public static final int rg_layout = R.id.rg_layout;
    public static final int cb_header = R.id.cb_header;
    public static final int cb_footer = R.id.cb_footer;
    public static final int layout_mode_row = R.id.layout_mode_row;
    public static final int header_row = R.id.header_row;
    public static final int footer_row = R.id.footer_row;
    public static final int tool_list = R.id.tool_list;
    public static final int btn_open = R.id.btn_open;
    public static final int btn_dismiss = R.id.btn_dismiss;
    public static final int btn_feedback = R.id.btn_feedback;
    public static final int btn_support = R.id.btn_support;
    public static final int tv_app_name = R.id.tv_app_name;
    public static final int iv_app_image = R.id.iv_app_image;
    public static final int item_list = R.id.item_list;
    public static final int tv_item = R.id.tv_item;
    public static final int categoryIcon = R.id.categoryIcon;
    public static final int indicator = R.id.indicator;
    public static final int titleText = R.id.titleText;
    public static final int fileListButton = R.id.fileListButton;
    public static final int systemPickButton = R.id.systemPickButton;
    public static final int bannerButton = R.id.bannerButton;
    public static final int nameText = R.id.nameText;
    public static final int infoLayout = R.id.infoLayout;
    public static final int dateText = R.id.dateText;
    public static final int sizeText = R.id.sizeText;
    public static final int checkBox = R.id.checkBox;
    public static final int checkLayout = R.id.checkLayout;
    public static final int iconImage = R.id.iconImage;
    public static final int tabBackground = R.id.tabBackground;
    /**
     * menu_item_1 to menu_item_12 are twelve separate R names. Their numbering lives only in the
     * field names, so menu_item_n cannot be found by adding n - 1 to menu_item_1.
     */
    public static final int menu_item_1 = R.id.menu_item_1;
    public static final int menu_item_2 = R.id.menu_item_2;
    public static final int menu_item_3 = R.id.menu_item_3;
    public static final int menu_item_4 = R.id.menu_item_4;
    public static final int menu_item_5 = R.id.menu_item_5;
    public static final int menu_item_6 = R.id.menu_item_6;
    public static final int menu_item_7 = R.id.menu_item_7;
    public static final int menu_item_8 = R.id.menu_item_8;
    public static final int menu_item_9 = R.id.menu_item_9;
    public static final int menu_item_10 = R.id.menu_item_10;
    public static final int menu_item_11 = R.id.menu_item_11;
    public static final int menu_item_12 = R.id.menu_item_12;
    public static final int menu_cancel = R.id.menu_cancel;
    public static final int menu_title = R.id.menu_title;
    public static final int service_notice = R.id.service_notice;
    public static final int agreement = R.id.agreement;
    public static final int agreement_floating = R.id.agreement_floating;
    public static final int scroll_view = R.id.scroll_view;
    public static final int banner = R.id.banner;
    public static final int progress_have = R.id.progress_have;
    public static final int progress_none = R.id.progress_none;
    public static final int progress_text = R.id.progress_text;
    public static final int credit_text = R.id.credit_text;
    /**
     * The per-plan price ids follow the pattern plan_price and plan_origin_price for year, quarter
     * and month, but only year and quarter have a per_day field.
     */
    public static final int year_per_day = R.id.year_per_day;
    public static final int year_price = R.id.year_price;
    public static final int year_origin_price = R.id.year_origin_price;
    public static final int quarter_per_day = R.id.quarter_per_day;
    public static final int quarter_price = R.id.quarter_price;
    public static final int quarter_origin_price = R.id.quarter_origin_price;
    public static final int month_price = R.id.month_price;
    public static final int month_origin_price = R.id.month_origin_price;
    public static final int action_button = R.id.action_button;
    public static final int buy_text = R.id.buy_text;
    public static final int tab_monthly = R.id.tab_monthly;
    public static final int tab_quarterly = R.id.tab_quarterly;
    public static final int tab_yearly = R.id.tab_yearly;
    public static final int price_text = R.id.price_text;
    public static final int origin_price_text = R.id.origin_price_text;
    public static final int close_button = R.id.close_button;
    public static final int floating_bar = R.id.floating_bar;
    public static final int pay_type_one = R.id.pay_type_one;
    public static final int pay_type_two = R.id.pay_type_two;
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int pay_type_one_icon = R.id.pay_type_one_icon;
    public static final int pay_type_two_icon = R.id.pay_type_two_icon;
    public static final int editorContainer = R.id.editorContainer;
    public static final int progressText = R.id.progressText;
    public static final int progressBar = R.id.progressBar;
    /**
     * The six share ids are separate R names. Code that dispatches on a clicked id must compare
     * against each field, since their values carry no order.
     */
    public static final int shareCancel = R.id.shareCancel;
    public static final int shareWechat = R.id.shareWechat;
    public static final int shareQq = R.id.shareQq;
    public static final int shareDingtalk = R.id.shareDingtalk;
    public static final int shareEmail = R.id.shareEmail;
    public static final int shareSystem = R.id.shareSystem;
    public static final int file_item = R.id.file_item;
    /**
     * Unlike the fields above, its name differs from its R name, view_tag_native_id. As a resource
     * id it meets the rule of View.setTag(int, Object), whose key must be an id declared in the
     * app's resources.
     */
    public static final int NATIVE_ID = R.id.view_tag_native_id;
}
