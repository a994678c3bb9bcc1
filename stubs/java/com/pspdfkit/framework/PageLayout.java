// Stand-in for the PDF SDK's PageLayout.
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.ViewGroup;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import com.pspdfkit.utils.Size;

public abstract class PageLayout extends AbstractPageLayout {
    public PageLayout(Context context) { super(context); }

    public static class PageRequest {
        private final InternalDocument document;
        private final int pageIndex;
        private final float zoomScale;

        public PageRequest(InternalDocument document, int pageIndex, float zoomScale) {
            this.document = document;
            this.pageIndex = pageIndex;
            this.zoomScale = zoomScale;
        }

        public InternalDocument getDocument() { return document; }
        public int getPageIndex() { return pageIndex; }
        public float getZoomScale() { return zoomScale; }
        public float getZoom() { return zoomScale; }
        public Size getPageSize() { return document.getPageSize(pageIndex); }
        public PageRenderConfiguration getPageRenderOptions() { return null; }
        public Bundle getPageRenderExtras() { return null; }
    }

    /** Places a child over a rectangle of the page. */
    public static class PageLayoutParams extends ViewGroup.LayoutParams {
        public @interface SizeMode { int SCALE = 3; }

        public final RectF pageRect;
        public final int sizeMode;

        public PageLayoutParams(RectF pageRect, int sizeMode) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.pageRect = new RectF(pageRect);
            this.sizeMode = sizeMode;
        }
    }
}
