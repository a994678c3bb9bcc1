// Stand-in for the PDF SDK's AnnotationSelector.
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.framework.utilities.TransformationUtils;
import java.util.ArrayList;
import java.util.List;

/** Finds the touchable annotation under a touch. */
public class AnnotationSelector {
    private List<LinkAnnotation> touchableAnnotations = new ArrayList<>();

    public AnnotationSelector(Context context) {}

    public void applyConfiguration(List<AnnotationType> selectableTypes) {}
    public void setDocument(PdfDocument document) {}
    public void setTouchableAnnotations(List<LinkAnnotation> annotations) { touchableAnnotations = annotations; }

    public Annotation findAnnotationAt(MotionEvent event, Matrix pdfToView, boolean touchableOnly) {
        PointF point = new PointF(event.getX(), event.getY());
        TransformationUtils.mapPoint(point, pdfToView);
        for (LinkAnnotation annotation : touchableAnnotations) {
            android.graphics.RectF box = annotation.getBoundingBox();
            box.sort();
            if (box.contains(point.x, point.y)) return annotation;
        }
        return null;
    }
}
