/*
 * Renders a soft drop shadow for a fixed-size rounded label. The constructor paints a translucent
 * black rounded rectangle into a bitmap that is padded by the blur radius on each side. The first
 * draw blurs that bitmap in place with RenderScript, and later draws reuse it. initRenderScript
 * must run before the first draw, and release after the last one.
 */
package com.pspdfkit.framework

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import com.pspdfkit.framework.utilities.ViewUtils

internal class BlurShadowRenderer(private val view: View) {

    private val baseDp = ViewUtils.dpToPx(view.context, 4f).toFloat()

    // The width, height and corner radius of the label.
    private val shapeWidth = ViewUtils.dpToPx(view.context, 100f).toFloat()
    private val shapeHeight = ViewUtils.dpToPx(view.context, 48f).toFloat()
    private val cornerRadius = ViewUtils.dpToPx(view.context, 8f).toFloat()

    private val referenceDp = ViewUtils.dpToPx(view.context, 24f).toFloat()
    /**
     * Scales the intrinsic blur's upper limit of 25 by the 4 dp to 24 dp ratio; for example, 4 px
     * over 24 px gives 25 × 4 / 24 ≈ 4.17 px.
     */
    private var blurRadius = baseDp / referenceDp * 25
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // SRC_IN with black turns whatever is drawn black, and alpha 102 of 255 makes it 40 %
        // opaque.
        colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        alpha = 102
    }
    private val shapeRect = RectF(0f, 0f, shapeWidth, shapeHeight)
    private lateinit var blurredBitmap: Bitmap
    private lateinit var blurredBitmapRect: RectF

    private var blurCache: Bitmap? = null

    private lateinit var renderScript: RenderScript
    private lateinit var blurScript: ScriptIntrinsicBlur

    /**
     * Draw the shadow at the specified left and top offsets.
     */
    fun draw(canvas: Canvas, left: Float, top: Float) {
        // blurCache only records that blurring has happened; it points at the same bitmap that
        // gets drawn.
        if (blurCache == null) {
            // Blur the shape bitmap in place once, using renderscript.
            val bitmap = blurredBitmap
            if (blurRadius != 0f) {
                val input = Allocation.createFromBitmap(renderScript, bitmap)
                val output = Allocation.createTyped(renderScript, input.type)
                blurScript.setRadius(blurRadius)
                blurScript.setInput(input)
                blurScript.forEach(output)
                output.copyTo(bitmap)
                input.destroy()
                output.destroy()
            }
            blurCache = bitmap
        }
        // Shifting left by the full radius lines the shape up with left, while shifting up by only
        // half the radius leaves the shadow slightly below top.
        canvas.drawBitmap(blurredBitmap, left - blurRadius, top - blurRadius / 2, null)
    }

    /**
     * De-allocate any native resources used by the renderscript.
     */
    fun release() {
        blurScript.destroy()
        renderScript.destroy()
    }

    /**
     * Initialise the renderscript.
     */
    fun initRenderScript() {
        renderScript = RenderScript.create(view.context)
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
    }

    init {
        // Padding by the truncated radius on each side leaves room for the blur to spread; with a
        // radius of 4.17, a 100 px wide shape gets a 108 px wide bitmap.
        blurredBitmap = Bitmap.createBitmap(
            (shapeWidth + blurRadius.toInt() * 2).toInt(),
            (shapeHeight + blurRadius.toInt() * 2).toInt(),
            Bitmap.Config.ARGB_8888
        )
        Canvas(blurredBitmap).run {
            blurredBitmapRect = RectF(blurRadius, blurRadius, shapeWidth + blurRadius, shapeHeight + blurRadius)
            drawRoundRect(blurredBitmapRect, cornerRadius, cornerRadius, shadowPaint)
        }
    }
}
