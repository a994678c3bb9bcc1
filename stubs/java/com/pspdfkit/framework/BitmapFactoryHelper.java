// Stand-in for the PDF SDK's BitmapFactoryHelper.
package com.pspdfkit.framework;

import android.graphics.Bitmap;

public class BitmapFactoryHelper {
    private final Bitmap bitmap;
    private final int width, height;

    public BitmapFactoryHelper(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    /** The given bitmap when it has the wanted size, else a new one. */
    public Bitmap createBitmap() {
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
