// Stand-in for the PDF SDK's AnnotationEvents.
package com.pspdfkit.framework;

import com.pspdfkit.annotations.Annotation;

public final class AnnotationEvents {
    public final String kind;
    public final Annotation annotation;

    private AnnotationEvents(String kind, Annotation annotation) {
        this.kind = kind;
        this.annotation = annotation;
    }

    public static Object annotationCreated(Annotation annotation) { return new AnnotationEvents("created", annotation); }
}
