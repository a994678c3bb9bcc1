// Stand-in for the PDF SDK's ScreenAnnotation.
package com.pspdfkit.annotations;

import android.graphics.RectF;

public class ScreenAnnotation extends Annotation {
    public ScreenAnnotation(int pageIndex, RectF boundingBox) {
        super(AnnotationType.SCREEN, pageIndex, boundingBox);
    }
}
