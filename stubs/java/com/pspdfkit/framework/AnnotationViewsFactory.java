// Stand-in for the PDF SDK's AnnotationViewsFactory.
package com.pspdfkit.framework;

public interface AnnotationViewsFactory {}
