// Stand-in for the PDF SDK's AnnotationUtils.
package com.pspdfkit.framework.utilities;

import android.content.Context;
import android.graphics.Color;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.FreeTextAnnotationUtils;
import com.pspdfkit.utils.Size;
import java.util.Arrays;
import java.util.List;

public final class AnnotationUtils {
    public static final List<Integer> AVAILABLE_COLORS = Arrays.asList(
            Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFF9C27B0, Color.WHITE);
    public static final List<Integer> AVAILABLE_FILL_COLORS = Arrays.asList(
            Color.TRANSPARENT, Color.WHITE, Color.LTGRAY, Color.YELLOW, 0xFFB3E5FC, 0xFFC8E6C9, 0xFFFFCDD2);

    private AnnotationUtils() {}

    public static int getDefaultColor(Context context, AnnotationTool tool) { return getDefaultColor(context, tool, AnnotationToolVariant.defaultVariant()); }

    public static int getDefaultColor(Context context, AnnotationTool tool, AnnotationToolVariant variant) {
        if (tool == AnnotationTool.HIGHLIGHT || variant.equals(AnnotationToolVariant.fromPreset(AnnotationToolVariant.Preset.HIGHLIGHTER))) return Color.YELLOW;
        if (tool == AnnotationTool.INK) return Color.BLUE;
        return tool == AnnotationTool.FREETEXT || tool == AnnotationTool.FREETEXT_CALLOUT ? Color.BLACK : Color.RED;
    }

    public static int getDefaultFillColor(AnnotationTool tool) { return Color.TRANSPARENT; }

    /** Annotations a user can list and edit: not links or form widgets. */
    public static boolean isSupportedAnnotation(Annotation annotation) {
        AnnotationType type = annotation.getType();
        return type != AnnotationType.NONE && type != AnnotationType.LINK && type != AnnotationType.WIDGET;
    }

    public static String getDefaultFileName(Context context, Annotation annotation) {
        return annotation.getType().name().toLowerCase() + "_page_" + (annotation.getPageIndex() + 1);
    }

    public static String getDefaultFileName(Context context, PdfDocument document) { return "document_" + document.getUid(); }

    public static float computeMinSize(float thickness, float textSize) { return Math.max(thickness, textSize); }

    /** Text layout is done by the native core: the annotation is left as it is. */
    public static void scaleToPage(FreeTextAnnotation annotation, Size pageSize, FreeTextAnnotationUtils.ScaleMode widthMode,
                                   FreeTextAnnotationUtils.ScaleMode heightMode) {}

    public static void fitCallout(FreeTextAnnotation annotation) {}
}
