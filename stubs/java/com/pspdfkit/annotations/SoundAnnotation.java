// Stand-in for the PDF SDK's SoundAnnotation.
package com.pspdfkit.annotations;

import android.graphics.RectF;

public class SoundAnnotation extends Annotation {
    public SoundAnnotation(int pageIndex, RectF boundingBox) {
        super(AnnotationType.SOUND, pageIndex, boundingBox);
    }
}
