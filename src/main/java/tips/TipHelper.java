/*
 * Shows the short toast that tells the user a picture is too large.
 */
package tips;

import app.dialog.ToastUtils;

import com.velritec.officer.R;

public final class TipHelper {
    private TipHelper() {
    }

    public static void showImageTooLarge() {
        ToastUtils.showShortToastResource(R.string.ocr_image_too_large);
    }
}
