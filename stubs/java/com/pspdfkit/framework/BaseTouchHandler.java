// Stand-in for the PDF SDK's BaseTouchHandler.
package com.pspdfkit.framework;

import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseTouchHandler implements TouchEventHandler {
    @Override public boolean isTouchHandled(MotionEvent event) { return false; }
    @Override public void onTouchDown(MotionEvent event) {}
    @Override public boolean onTouchUp(MotionEvent event) { return false; }
    @Override public boolean onScroll(MotionEvent event) { return false; }
    @Override public boolean onTap(MotionEvent event) { return false; }
    @Override public boolean shouldHandle(MotionEvent event) { return false; }
    @Override public boolean isActive() { return false; }

    /** Hands each event to its handlers in order; the first that consumes it ends the dispatch. */
    public static class Group extends BaseTouchHandler {
        private final List<TouchEventHandler> handlers;

        public Group(List<? extends TouchEventHandler> handlers) { this.handlers = new ArrayList<>(handlers); }

        @Override public boolean isTouchHandled(MotionEvent event) { for (TouchEventHandler h : handlers) if (h.isTouchHandled(event)) return true; return false; }
        @Override public void onTouchDown(MotionEvent event) { for (TouchEventHandler h : handlers) h.onTouchDown(event); }
        @Override public boolean onTouchUp(MotionEvent event) { for (TouchEventHandler h : handlers) if (h.onTouchUp(event)) return true; return false; }
        @Override public boolean onScroll(MotionEvent event) { for (TouchEventHandler h : handlers) if (h.onScroll(event)) return true; return false; }
        @Override public boolean onTap(MotionEvent event) { for (TouchEventHandler h : handlers) if (h.onTap(event)) return true; return false; }
    }
}
