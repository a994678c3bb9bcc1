/*
 * Draws a dashed 1 dp underline 2 dp below the baseline of each text line, then lets the parent
 * draw the text over it. The underline color is kept in the shared Paint and starts as blue.
 */
package com.pspdfkit.framework.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import com.pspdfkit.framework.utilities.ViewUtils
import com.pspdfkit.ui.LocalizedTextView

/**
 * A text view with a customizable dashed underline.
 */
class UnderlinedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LocalizedTextView(context, attrs, defStyleAttr) {
    private val paint = Paint()
    private val bounds = Rect()

    var underLineColor: Int
        get() = paint.color
        set(value) {
            paint.color = value
            // Redraw so the new color shows at once.
            invalidate()
        }

    init {
        paint.strokeWidth = ViewUtils.dpToPx(context, 1f)
        paint.style = Paint.Style.STROKE
        paint.color = Color.BLUE
        // Dashes and gaps are each 2 dp long, starting at phase 0.
        paint.pathEffect = DashPathEffect(floatArrayOf(ViewUtils.dpToPx(context, 2f), ViewUtils.dpToPx(context, 2f)), 0f)
        // Without this the view may skip onDraw, and no underline would appear.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0..lineCount - 1) {
            // Get text bounds and draw
            val baseline = getLineBounds(i, bounds)
            canvas.drawLine(
                bounds.left.toFloat(),
                baseline + ViewUtils.dpToPx(context, 2f),
                bounds.right.toFloat(),
                baseline + ViewUtils.dpToPx(context, 2f), paint)
        }
        // Called after the lines so the text is painted on top of the underline.
        super.onDraw(canvas)
    }
}
