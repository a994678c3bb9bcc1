// Stand-in for the PDF SDK's AnnotationTriggerEvent.
package com.pspdfkit.annotations.actions;

public enum AnnotationTriggerEvent { MOUSE_UP }
