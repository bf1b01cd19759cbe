/*
 * Cuts a four-cornered region out of a bitmap and straightens it into a rectangle. cropPerspective
 * first rotates the corner order so the one nearest the origin comes first. It then sizes the
 * output from the averaged opposite edge lengths and hands off to warpInto. warpInto maps the
 * corners onto the output bitmap's corners with a perspective matrix and draws the source through
 * it.
 */
package image.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public abstract class ImageCropper {

    public static Point[] defaultCropPoints(Bitmap srcBmp) {
        return new Point[4];
    }

    public static Bitmap cropPerspective(Bitmap srcBmp, Point[] poorCropPoints) {
        if (srcBmp == null || poorCropPoints == null) {
            throw  new IllegalArgumentException("srcBmp and cropPoints cannot be null");
        }

        if (poorCropPoints.length != 4) {
            throw  new IllegalArgumentException("The length of cropPoints must be 4 , and sort by leftTop, rightTop, rightBottom, leftBottom");
        }

        // Finds the corner nearest (0, 0), which is taken as top-left; on a tie the earlier index
        // wins because the comparison is strict.
        double minDistance = Integer.MAX_VALUE;
        int startIndex = -1;
        for (int i = 0; i < poorCropPoints.length; i++) {
            double distance = GeometryUtils.distance(poorCropPoints[i], new Point(0, 0));
            if (minDistance > distance) {
                minDistance = distance;
                startIndex = i;
            }
        }

        // Rotates the order without reversing it; for example, with startIndex 2 the new order is
        // points 2, 3, 0, 1, so corners given clockwise stay clockwise.
        if (startIndex > 0) {
            Point[] copyedCropPoints = new Point[poorCropPoints.length];
            for (int i = 0; i < copyedCropPoints.length; i++) {
                int k = startIndex + i;
                if (k >= copyedCropPoints.length) {
                    k = k - copyedCropPoints.length;
                }
                copyedCropPoints[i] = poorCropPoints[k];
            }
            poorCropPoints = copyedCropPoints.clone();
        }

        Point tl = poorCropPoints[0];
        Point tr = poorCropPoints[1];
        Point br = poorCropPoints[2];
        Point bl = poorCropPoints[3];
        double topDistance = GeometryUtils.distance(tl, tr);
        double bottomDistance = GeometryUtils.distance(bl, br);
        double leftDistance = GeometryUtils.distance(tl, bl);
        double rightDistance = GeometryUtils.distance(tr, br);
        // Each side averages its two opposite edges; for example, a top of 300 and a bottom of 200
        // give a width of 250. The values are truncated to int, so a size under one pixel makes
        // createBitmap throw.
        double warpedWidth = (topDistance + bottomDistance) / 2;
        double warpedHeight = (leftDistance + rightDistance) / 2;

        Bitmap warpedBmp = Bitmap.createBitmap((int) warpedWidth, (int) warpedHeight, Bitmap.Config.ARGB_8888);
        warpInto(srcBmp, poorCropPoints, warpedBmp);
        return warpedBmp;
    }

    public static void warpInto(Bitmap srcBmp, Point[] cropPoints, Bitmap warpedBmp) {
        if (srcBmp == null || cropPoints == null || cropPoints.length != 4 || warpedBmp == null) {
            throw new IllegalArgumentException("Invalid input to SmartCropper.crop");
        }

        float[] src = new float[] {
                cropPoints[0].x,
                cropPoints[0].y,
                cropPoints[1].x,
                cropPoints[1].y,
                cropPoints[2].x,
                cropPoints[2].y,
                cropPoints[3].x,
                cropPoints[3].y
        };

        int destWidth = warpedBmp.getWidth();
        int destHeight = warpedBmp.getHeight();
        float[] dst = new float[]{
                0f, 0f,
                destWidth, 0f,
                destWidth, destHeight,
                0f, destHeight
        };

        Matrix transformMatrix = new Matrix();
        // With four point pairs this solves a perspective mapping. It returns false when no
        // mapping exists, for example when three corners lie on one line.
        if (!transformMatrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            throw new RuntimeException("Matrix transformation failed");
        }

        Canvas canvas = new Canvas(warpedBmp);
        // Filtering and anti-aliasing smooth the resampled pixels. On a fresh ARGB_8888 bitmap, as
        // from cropPerspective, pixels outside the mapped area stay transparent.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(srcBmp, transformMatrix, paint);
    }

}
