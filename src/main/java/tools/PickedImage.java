package tools;

import android.net.Uri;

/**
 * One image chosen through BaseActivity.selectPics.
 */
public class PickedImage {
    public final Uri uri;

    public PickedImage(Uri uri) {
        this.uri = uri;
    }
}
