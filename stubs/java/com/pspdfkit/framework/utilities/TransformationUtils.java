// Stand-in for the PDF SDK's TransformationUtils.
package com.pspdfkit.framework.utilities;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/** Between page and view: mapPoint takes a view point onto the page, mapRect a page rectangle into the view. */
public final class TransformationUtils {
    private TransformationUtils() {}

    public static void mapPoint(PointF point, Matrix pageToView) { MatrixUtils.transformPoint(point, pageToView); }

    public static void mapRect(RectF rect, Matrix pageToView) { pageToView.mapRect(rect); }
}
