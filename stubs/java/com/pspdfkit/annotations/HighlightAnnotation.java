// Stand-in for the PDF SDK's HighlightAnnotation.
package com.pspdfkit.annotations;

import android.content.Context;
import android.graphics.RectF;
import java.util.List;

public class HighlightAnnotation extends BaseRectsAnnotation {
    public HighlightAnnotation(Context context, List<RectF> rects) {
        // The page is always 0 here; the SDK's highlight takes a page index from the caller.
        super(AnnotationType.HIGHLIGHT, 0, rects);
    }
}
