// Stand-in for the PDF SDK's ViewTouchUtils.
package com.pspdfkit.framework.utilities;

import android.view.MotionEvent;
import android.view.View;

/** Whether a touch in the parent's coordinates falls on the view. */
public final class ViewTouchUtils {
    private ViewTouchUtils() {}

    public static boolean isInsideHorizontally(View view, MotionEvent event) { return event.getX() >= view.getLeft() && event.getX() <= view.getRight(); }

    public static boolean isInsideVertically(View view, MotionEvent event) { return event.getY() >= view.getTop() && event.getY() <= view.getBottom(); }
}
