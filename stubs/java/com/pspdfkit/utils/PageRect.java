// Stand-in for the PDF SDK's PageRect.
package com.pspdfkit.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/** A rectangle in page coordinates with its last mapping onto the screen. */
public class PageRect {
    private final RectF pageRect;
    private final RectF screenRect = new RectF();

    public PageRect() { this(new RectF()); }

    public PageRect(RectF pageRect) { this.pageRect = new RectF(pageRect); }

    public void updateScreenRect(Matrix pageToScreen) {
        pageToScreen.mapRect(screenRect, pageRect);
    }

    public RectF getScreenRect() { return screenRect; }
}
