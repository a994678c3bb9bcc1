// Stand-in for the PDF SDK's AnnotationSource.
package com.pspdfkit.framework;

public interface AnnotationSource {}
