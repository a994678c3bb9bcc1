// Stand-in for the PDF SDK's FreeTextAnnotationConfiguration.
package com.pspdfkit.annotations.configuration;

public interface FreeTextAnnotationConfiguration extends AnnotationConfiguration {}
