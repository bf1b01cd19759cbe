/*
 * Computes the Euclidean distance between two integer points with Math.hypot.
 */
package image.crop;

import android.graphics.Point;

public final class GeometryUtils {
    private GeometryUtils() {
    }

    public static double distance(Point p1, Point p2) {
        return Math.hypot(p1.x - p2.x, p1.y - p2.y);
    }
}
