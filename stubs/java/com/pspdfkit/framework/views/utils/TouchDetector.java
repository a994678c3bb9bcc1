// Stand-in for the PDF SDK's TouchDetector.
package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class TouchDetector {
    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public TouchDetector(Context context, SimpleGestureListener listener) {
        this.detector = new GestureDetector(context, listener);
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) listener.onUp(event);
        return handled;
    }

    public static class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        public void onUp(MotionEvent event) {}
    }
}
