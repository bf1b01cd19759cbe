/*
 * Lets the imaging layer draw DrawableImage instances. supports accepts only that type, and
 * getDrawable converts it with toDrawable, returning null for any other image.
 */
package app.image;

import android.graphics.drawable.Drawable;

import imaging.ImageHandler;
import images.DrawableImage;
import images.Image;

public final class DrawableImageHandler implements ImageHandler {
    @Override
    public boolean supports(Image image) {
        return image instanceof DrawableImage;
    }

    @Override
    public Drawable getDrawable(Image image) {
        DrawableImage drawableImage = image instanceof DrawableImage ? (DrawableImage) image : null;
        if (drawableImage != null) {
            return drawableImage.toDrawable();
        }
        return null;
    }
}
