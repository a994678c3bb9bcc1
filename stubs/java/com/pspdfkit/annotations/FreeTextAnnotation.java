// Stand-in for the PDF SDK's FreeTextAnnotation.
package com.pspdfkit.annotations;

import android.graphics.PointF;
import android.graphics.RectF;
import com.pspdfkit.utils.Size;
import java.util.List;

public class FreeTextAnnotation extends Annotation {
    public enum FreeTextAnnotationIntent { FREE_TEXT, FREE_TEXT_CALLOUT }

    private int color, fillColor, rotation;
    private float textSize, alpha = 1f, borderWidth, borderEffectIntensity;
    private BorderStyle borderStyle = BorderStyle.NONE;
    private BorderEffect borderEffect = BorderEffect.NO_EFFECT;
    private List<Integer> borderDashArray;
    private String fontName;
    private FreeTextAnnotationIntent intent = FreeTextAnnotationIntent.FREE_TEXT;
    private LineEndType lineEnd = LineEndType.NONE;
    private List<PointF> callOutPoints;

    public FreeTextAnnotation(int pageIndex, RectF boundingBox, String contents) {
        super(AnnotationType.FREETEXT, pageIndex, boundingBox);
        this.contents = contents;
    }

    /**
     * These setters only store their values, and no getter here reads them back, while the SDK's
     * annotation returns each property through its own getter.
     */
    public void setColor(int color) { this.color = color; }
    public void setFillColor(int fillColor) { this.fillColor = fillColor; }
    public void setTextSize(float textSize) { this.textSize = textSize; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public void setBorderWidth(float borderWidth) { this.borderWidth = borderWidth; }
    public void setBorderStyle(BorderStyle borderStyle) { this.borderStyle = borderStyle; }
    public void setBorderEffect(BorderEffect borderEffect) { this.borderEffect = borderEffect; }
    public void setBorderEffectIntensity(float intensity) { this.borderEffectIntensity = intensity; }
    public void setBorderDashArray(List<Integer> dashArray) { this.borderDashArray = dashArray; }
    public void setFontName(String fontName) { this.fontName = fontName; }
    public void setIntent(FreeTextAnnotationIntent intent) { this.intent = intent; }
    public void setLineEnd(LineEndType lineEnd) { this.lineEnd = lineEnd; }
    public void setCallOutPoints(List<PointF> points) { this.callOutPoints = points; }
    public void setRotation(int rotation, Size size) { this.rotation = rotation; }

    public RectF getBoundingBox(RectF out) {
        out.set(boundingBox);
        return out;
    }
}
