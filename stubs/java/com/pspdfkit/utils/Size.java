// Stand-in for the PDF SDK's Size.
package com.pspdfkit.utils;

import android.graphics.RectF;

public final class Size {
    public final float width;
    public final float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public RectF toRect(RectF out) {
        out.set(0, 0, width, height);
        return out;
    }
}
