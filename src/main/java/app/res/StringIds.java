/*
 * Gives string resource ids as static int fields: mutable fixed numbers named by their hex, then
 * final copies of R.string entries under the names callers use. Some fields are aliases of one
 * resource. Look-alike names in other naming styles point at separate strings, so two fields with
 * similar meaning may show different text. Resources.getString throws Resources.NotFoundException
 * for an id that names no string, which is what a fixed field reassigned to a wrong value would
 * cause.
 */
package app.res;

import com.velritec.officer.R;

public abstract class StringIds {
    /**
     * 0x7f130000 is 2131951616; adding 0x28 (40) gives 2131951656.
     */
    public static int string_7f130028 = 2131951656;
    /**
     * 0x1cf is 463, giving 2131952079. The next three fields step by one, up to 2131952082.
     */
    public static int string_7f1301cf = 2131952079;
    public static int string_7f1301d0 = 2131952080;
    public static int string_7f1301d1 = 2131952081;
    public static int string_7f1301d2 = 2131952082;
    public static int string_7f1301e8 = 2131952104;
    public static int string_7f13021d = 2131952157;
    public static int string_7f130239 = 2131952185;
    /**
     * 0x4a0 is 1184, so 2131951616 + 1184 = 2131952800.
     */
    public static int string_7f1304a0 = 2131952800;
    public static int string_7f130576 = 2131953014;
    /**
     * 0x581 is 1409, giving 2131953025. 0x581 to 0x586 are six consecutive ids, ending at
     * 2131953030.
     */
    public static int string_7f130581 = 2131953025;
    public static int string_7f130582 = 2131953026;
    public static int string_7f130583 = 2131953027;
    public static int string_7f130584 = 2131953028;
    public static int string_7f130585 = 2131953029;
    public static int string_7f130586 = 2131953030;
    public static int string_7f130591 = 2131953041;
    public static int string_7f130592 = 2131953042;
    public static int string_7f130597 = 2131953047;
    public static int string_7f130598 = 2131953048;
    public static int string_7f1305a0 = 2131953056;
    public static int string_7f1305a7 = 2131953063;
    public static int string_7f1305a8 = 2131953064;
    /**
     * 0x5a7 to 0x5ad are seven consecutive ids, 2131953063 to 2131953069.
     */
    public static int string_7f1305a9 = 2131953065;
    public static int string_7f1305aa = 2131953066;
    public static int string_7f1305ab = 2131953067;
    public static int string_7f1305ac = 2131953068;
    public static int string_7f1305ad = 2131953069;
    public static int string_7f1305bf = 2131953087;
    /**
     * 0x61c is 1564, giving 2131953180, the largest value in the fixed block.
     */
    public static int string_7f13061c = 2131953180;

    // String ids by name, for the callers that name them.
    public static final int DOWNLOAD_FAILED = R.string.DOWNLOAD_FAILED;
    public static final int WECHAT_AUTH_FAILED = R.string.WECHAT_AUTH_FAILED;
    public static final int loading = R.string.loading;
    public static final int loadFailed = R.string.loadFailed;
    /**
     * dialogTitle, defaultDialogTitle, dialog_title, errDialogTitle and defaultTitle read five
     * different R.string entries. Changing one text leaves the others unchanged.
     */
    public static final int dialogTitle = R.string.dialogTitle;
    public static final int reloadMessage = R.string.reloadMessage;
    /**
     * positive is shared by several prompts, while reloadNegative, chainNegative and saveNegative
     * give each prompt its own negative label.
     */
    public static final int positive = R.string.positive;
    public static final int reloadNegative = R.string.reloadNegative;
    public static final int chainTitle = R.string.chainTitle;
    public static final int chainNegative = R.string.chainNegative;
    public static final int saveMessage = R.string.saveMessage;
    public static final int saveNegative = R.string.saveNegative;
    public static final int savePositive = R.string.savePositive;
    public static final int saveAlternate = R.string.saveAlternate;
    public static final int downloadTitle = R.string.downloadTitle;
    public static final int editor_vip_tip = R.string.editor_vip_tip;
    public static final int saveSuccess = R.string.saveSuccess;
    public static final int saveFailed = R.string.saveFailed;
    public static final int defaultDialogTitle = R.string.defaultDialogTitle;
    public static final int defaultDialogButton = R.string.defaultDialogButton;
    public static final int cameraPermissionHint = R.string.cameraPermissionHint;
    public static final int storagePermissionHint = R.string.storagePermissionHint;
    public static final int mediaPermissionHint = R.string.mediaPermissionHint;
    public static final int audioPermissionHint = R.string.audioPermissionHint;
    public static final int recordAudioPermissionHint = R.string.recordAudioPermissionHint;
    /**
     * error_network reads R.string.error_network, while network_error and ERR_NETWORK below read
     * R.string.network_error. A network failure can therefore show either of two texts, depending
     * on which field a caller picks.
     */
    public static final int error_auth = R.string.error_auth;
    public static final int error_req_too_much = R.string.error_req_too_much;
    public static final int error_req_path = R.string.error_req_path;
    public static final int error_vcode = R.string.error_vcode;
    public static final int error_phone_not_exist = R.string.error_phone_not_exist;
    public static final int error_phone_bind = R.string.error_phone_bind;
    public static final int error_weixin_not_bind = R.string.error_weixin_not_bind;
    public static final int error_consume_lacking = R.string.error_consume_lacking;
    public static final int error_network = R.string.error_network;
    public static final int error_json = R.string.error_json;
    public static final int error_io = R.string.error_io;
    /**
     * wholeText, featureBook and tips each read their own R entry, so no two of them compare
     * equal.
     */
    public static final int wholeText = R.string.wholeText;
    public static final int featureBook = R.string.featureBook;
    public static final int tips = R.string.tips;
    /**
     * The three label fields use upper-case names but are ordinary string ids like the rest.
     * DEFAULT_LABEL, defaultType and allTypes are three separate strings.
     */
    public static final int TEXT_LABEL = R.string.TEXT_LABEL;
    public static final int IMAGE_LABEL = R.string.IMAGE_LABEL;
    public static final int DEFAULT_LABEL = R.string.DEFAULT_LABEL;
    public static final int fileTooLarge = R.string.fileTooLarge;
    public static final int saving = R.string.saving;
    public static final int wechatNotInstalled = R.string.wechatNotInstalled;
    public static final int confirm = R.string.confirm;
    public static final int dialog_title = R.string.dialog_title;
    public static final int network_error = R.string.network_error;
    public static final int operation_failed = R.string.operation_failed;
    /**
     * load_failed and save_failed are distinct from loadFailed and saveFailed above, which read
     * other R entries with camel-case names.
     */
    public static final int load_failed = R.string.load_failed;
    public static final int save_failed = R.string.save_failed;
    public static final int delete_failed = R.string.delete_failed;
    public static final int unknown_error = R.string.unknown_error;
    public static final int retry_failed = R.string.retry_failed;
    /**
     * select_limit_tip is an ordinary string id here. Whether its text holds a placeholder for the
     * limit is decided by the resource, not by this field.
     */
    public static final int select_limit_tip = R.string.select_limit_tip;
    public static final int complaintSubmitted = R.string.complaintSubmitted;
    public static final int deleteAccountTitle = R.string.deleteAccountTitle;
    public static final int deleteAccountConfirm = R.string.deleteAccountConfirm;
    public static final int accountDeleted = R.string.accountDeleted;
    public static final int fillAllFields = R.string.fillAllFields;
    public static final int contactTooShort = R.string.contactTooShort;
    public static final int errDialogTitle = R.string.errDialogTitle;
    public static final int defaultTitle = R.string.defaultTitle;
    /**
     * Each option label below reads its own R entry. A setting shown through these fields must map
     * its value to the matching field, since the ids carry no order.
     */
    public static final int orientationAuto = R.string.orientationAuto;
    public static final int orientationPortrait = R.string.orientationPortrait;
    public static final int orientationLandscape = R.string.orientationLandscape;
    public static final int compressionOff = R.string.compressionOff;
    public static final int compressionLow = R.string.compressionLow;
    public static final int compressionMedium = R.string.compressionMedium;
    public static final int compressionHigh = R.string.compressionHigh;
    public static final int rotationNone = R.string.rotationNone;
    public static final int rotation90 = R.string.rotation90;
    public static final int rotation180 = R.string.rotation180;
    public static final int pageSizeAuto = R.string.pageSizeAuto;
    public static final int colorFullColor = R.string.colorFullColor;
    public static final int colorGrayscale = R.string.colorGrayscale;
    public static final int toggleOn = R.string.toggleOn;
    public static final int toggleOff = R.string.toggleOff;
    public static final int unknownFileName = R.string.unknownFileName;
    public static final int invalidFileName = R.string.invalidFileName;
    /**
     * The eight conversion titles are separate strings. Each direction needs both an R string and
     * a field here.
     */
    public static final int titlePdfToExcel = R.string.titlePdfToExcel;
    public static final int titlePdfToWord = R.string.titlePdfToWord;
    public static final int titlePdfToPpt = R.string.titlePdfToPpt;
    public static final int titlePdfToImage = R.string.titlePdfToImage;
    public static final int titleWordToPdf = R.string.titleWordToPdf;
    public static final int titleExcelToPdf = R.string.titleExcelToPdf;
    public static final int titlePptToPdf = R.string.titlePptToPdf;
    public static final int titleTxtToPdf = R.string.titleTxtToPdf;
    /**
     * CONFIRM repeats confirm, and ERR_NETWORK and ERR_UNKNOWN repeat network_error and
     * unknown_error. Comparing any of these pairs with == gives true.
     */
    public static final int CONFIRM = R.string.confirm;
    public static final int ERR_NETWORK = R.string.network_error;
    public static final int ERR_UNKNOWN = R.string.unknown_error;
    public static final int PERMISSION_CANCELLED = R.string.PERMISSION_CANCELLED;
    /**
     * cancel, ok and confirm are three separate strings, so buttons built from different fields
     * can show different words for the same action.
     */
    public static final int cancel = R.string.cancel;
    public static final int inputEmpty = R.string.inputEmpty;
    public static final int ok = R.string.ok;
    public static final int noFile = R.string.noFile;
    public static final int storagePermissionDenied = R.string.storagePermissionDenied;
    public static final int progressTitle = R.string.progressTitle;
    public static final int inputTitle = R.string.inputTitle;
    public static final int captureFailed = R.string.captureFailed;
    /**
     * The three category names pair with DrawableIds.firstCategoryIcon to thirdCategoryIcon by
     * name only.
     */
    public static final int firstCategory = R.string.firstCategory;
    public static final int secondCategory = R.string.secondCategory;
    public static final int thirdCategory = R.string.thirdCategory;
    public static final int allTypes = R.string.allTypes;
    public static final int defaultType = R.string.defaultType;
    public static final int loggedInAgreement = R.string.loggedInAgreement;
    public static final int progressDefault = R.string.progressDefault;
    public static final int queryFailed = R.string.queryFailed;
    /**
     * bindCancelled is separate from PERMISSION_CANCELLED and from cancel.
     */
    public static final int bindCancelled = R.string.bindCancelled;
}
