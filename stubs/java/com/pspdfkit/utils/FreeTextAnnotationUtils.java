// Stand-in for the PDF SDK's FreeTextAnnotationUtils.
package com.pspdfkit.utils;

public final class FreeTextAnnotationUtils {
    public enum ScaleMode { SCALE }
}
