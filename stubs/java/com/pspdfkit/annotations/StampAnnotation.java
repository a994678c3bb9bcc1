// Stand-in for the PDF SDK's StampAnnotation.
package com.pspdfkit.annotations;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class StampAnnotation extends Annotation {
    private final Bitmap bitmap;

    public StampAnnotation(int pageIndex, RectF boundingBox, Bitmap bitmap) {
        super(AnnotationType.STAMP, pageIndex, boundingBox);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() { return bitmap; }
}
