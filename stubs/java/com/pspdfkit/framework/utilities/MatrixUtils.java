// Stand-in for the PDF SDK's MatrixUtils.
package com.pspdfkit.framework.utilities;

import android.graphics.Matrix;
import android.graphics.PointF;

/** map*: through the matrix; transform*: back through its inverse. */
public final class MatrixUtils {
    private MatrixUtils() {}

    public static float mapLength(float length, Matrix matrix) { return matrix.mapRadius(length); }

    public static float transformLength(float length, Matrix matrix) { return invert(matrix).mapRadius(length); }

    public static void transformPoint(PointF point, Matrix matrix) {
        float[] xy = {point.x, point.y};
        invert(matrix).mapPoints(xy);
        point.set(xy[0], xy[1]);
    }

    static Matrix invert(Matrix matrix) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        return inverse;
    }
}
