// Stand-in for the PDF SDK's PageBindingView.
package com.pspdfkit.framework.ui.documentinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.pspdfkit.document.PageBinding;

/** A page outline with its bound edge drawn thick; colours for unselected, selected and the edge. */
public class PageBindingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PageBinding pageBinding = PageBinding.LEFT_EDGE;
    private int color, selectedColor, edgeColor;

    public PageBindingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPageBinding(PageBinding pageBinding) { this.pageBinding = pageBinding; invalidate(); }

    public void setColors(int color, int selectedColor, int edgeColor) {
        this.color = color;
        this.selectedColor = selectedColor;
        this.edgeColor = edgeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(2);
        paint.setColor(isSelected() ? selectedColor : color);
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
        float x = pageBinding == PageBinding.LEFT_EDGE ? 3 : getWidth() - 3;
        paint.setStrokeWidth(6);
        paint.setColor(edgeColor);
        canvas.drawLine(x, 0, x, getHeight(), paint);
    }
}
