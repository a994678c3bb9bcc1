// Stand-in for the PDF SDK's AnnotationPreferences.
package com.pspdfkit.framework;

public class AnnotationPreferences {}
