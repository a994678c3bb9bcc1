// Stand-in for the PDF SDK's BaseRectsAnnotation.
package com.pspdfkit.annotations;

import android.graphics.RectF;
import java.util.List;

public abstract class BaseRectsAnnotation extends Annotation {
    protected BaseRectsAnnotation(AnnotationType type, int pageIndex, List<RectF> rects) {
        super(type, pageIndex, union(rects));
    }

    private static RectF union(List<RectF> rects) {
        RectF box = new RectF();
        for (RectF rect : rects) box.union(rect);
        return box;
    }
}
