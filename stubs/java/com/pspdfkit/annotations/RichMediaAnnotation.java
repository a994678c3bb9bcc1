// Stand-in for the PDF SDK's RichMediaAnnotation.
package com.pspdfkit.annotations;

import android.graphics.RectF;

public class RichMediaAnnotation extends Annotation {
    public RichMediaAnnotation(int pageIndex, RectF boundingBox) {
        super(AnnotationType.RICHMEDIA, pageIndex, boundingBox);
    }
}
