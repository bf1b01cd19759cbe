package callback;

/**
 * Buttons and links of a consent dialog. The link handlers return true when they handle the
 * click themselves, false to let the dialog open the default page. onUserAgreementClick and
 * onServiceClick are the same link under two names.
 */
public interface ChoiceDialogListener {
    void onConfirm();

    void onCancel();

    boolean onPrivacyClick();

    default boolean onUserAgreementClick() {
        return onServiceClick();
    }

    default boolean onServiceClick() {
        return false;
    }
}
