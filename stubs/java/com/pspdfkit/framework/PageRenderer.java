// Stand-in for the PDF SDK's PageRenderer.
package com.pspdfkit.framework;

import android.graphics.Canvas;
import com.pspdfkit.configuration.PdfConfiguration;

/** Draws the page's low-resolution image. */
public class PageRenderer {
    private final LowResSubview lowRes;

    public PageRenderer(PdfView view, PdfConfiguration configuration) { lowRes = new LowResSubview(view, configuration); }

    public void onBind(PageLayout.PageRequest state) { lowRes.onBind(state); }
    public void recycle() { lowRes.recycle(); }
    public void setGrayscale(boolean grayscale) { lowRes.setGrayscale(grayscale); }
    public void setRedactionAnnotationPreviewEnabled(boolean enabled) { lowRes.setRedactionAnnotationPreviewEnabled(enabled); }
    public void renderLowRes() { lowRes.renderLowRes(); }
    public boolean draw(Canvas canvas) { return lowRes.draw(canvas); }
}
