// Stand-in for the PDF SDK's RectUtils.
package com.pspdfkit.framework.utilities;

import android.graphics.RectF;

public final class RectUtils {
    private RectUtils() {}

    /** Keeps each edge within the bounds, whichever way up either rectangle is. */
    public static void clipToBounds(RectF rect, RectF bounds) {
        float minX = Math.min(bounds.left, bounds.right), maxX = Math.max(bounds.left, bounds.right);
        float minY = Math.min(bounds.top, bounds.bottom), maxY = Math.max(bounds.top, bounds.bottom);
        rect.set(MathUtils.clamp(rect.left, minX, maxX), MathUtils.clamp(rect.top, minY, maxY),
                MathUtils.clamp(rect.right, minX, maxX), MathUtils.clamp(rect.bottom, minY, maxY));
    }
}
