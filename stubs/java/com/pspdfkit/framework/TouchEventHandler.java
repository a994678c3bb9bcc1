// Stand-in for the PDF SDK's TouchEventHandler.
package com.pspdfkit.framework;

import android.view.MotionEvent;

public interface TouchEventHandler {
    default boolean isTouchHandled(MotionEvent event) { return false; }
    default void onTouchDown(MotionEvent event) {}
    default boolean onTouchUp(MotionEvent event) { return false; }
    default boolean onScroll(MotionEvent event) { return false; }
    default boolean onTap(MotionEvent event) { return false; }
    default boolean shouldHandle(MotionEvent event) { return false; }
    default boolean isActive() { return false; }
}
