package com.priratra.ocr.model;

import android.graphics.Bitmap;
import android.net.Uri;

import com.priratra.ocr.gallery.BitmapUtils;

/**
 * One picture of the OCR capture list: where it came from and its pixels, loaded when it is created.
 */
public class PicModel {
    public Uri uri;
    public Bitmap picbmp;

    public static PicModel Create(Uri uri) {
        PicModel pic = new PicModel();
        pic.uri = uri;
        pic.picbmp = BitmapUtils.load(uri);
        return pic;
    }
}
