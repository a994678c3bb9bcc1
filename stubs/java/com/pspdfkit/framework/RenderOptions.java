// Stand-in for the PDF SDK's RenderOptions.
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.os.Bundle;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import java.util.ArrayList;
import java.util.List;

public class RenderOptions {
    public final InternalDocument document;
    public final int pageIndex, priority;
    public final Bitmap bitmap;
    public final int width, height;
    public int paperColor, formHighlightColor, formRequiredFieldBorderColor, signHereOverlayBackgroundColor;
    public boolean redactionAnnotationPreviewEnabled, invertColors, showSignHereOverlay;
    public final boolean toGrayscale;
    public List<AnnotationType> excludedAnnotationTypes = new ArrayList<>();
    public final PageRenderConfiguration renderConfiguration, pageRenderOptions;
    public final Bundle pageRenderExtras;

    protected RenderOptions(Builder<?> builder) {
        document = builder.document;
        pageIndex = builder.pageIndex;
        priority = builder.priority;
        bitmap = builder.bitmap;
        width = builder.width;
        height = builder.height;
        toGrayscale = builder.grayscale;
        redactionAnnotationPreviewEnabled = builder.redactionAnnotationPreviewEnabled;
        renderConfiguration = builder.renderConfiguration;
        pageRenderOptions = builder.pageRenderOptions;
        pageRenderExtras = builder.pageRenderExtras;
    }

    public abstract static class Builder<B extends Builder<B>> {
        final InternalDocument document;
        final int pageIndex;
        int priority, width, height;
        Bitmap bitmap;
        boolean grayscale, redactionAnnotationPreviewEnabled;
        PageRenderConfiguration renderConfiguration, pageRenderOptions;
        Bundle pageRenderExtras;

        Builder(InternalDocument document, int pageIndex) {
            this.document = document;
            this.pageIndex = pageIndex;
        }

        @SuppressWarnings("unchecked")
        private B self() { return (B) this; }

        public B setRenderConfiguration(PageRenderConfiguration configuration) { renderConfiguration = configuration; return self(); }
        public B setPriority(int priority) { this.priority = priority; return self(); }
        public B setBitmap(Bitmap bitmap) { this.bitmap = bitmap; return self(); }
        public B setWidth(int width) { this.width = width; return self(); }
        public B setHeight(int height) { this.height = height; return self(); }
        public B setPageRenderOptions(PageRenderConfiguration options) { pageRenderOptions = options; return self(); }
        public B setPageRenderExtras(Bundle extras) { pageRenderExtras = extras; return self(); }
        public B setGrayscale(boolean grayscale) { this.grayscale = grayscale; return self(); }
        public B setRedactionAnnotationPreviewEnabled(boolean enabled) { redactionAnnotationPreviewEnabled = enabled; return self(); }
        public abstract RenderOptions build();
    }

    public static class RenderRequestBuilder extends Builder<RenderRequestBuilder> {
        public RenderRequestBuilder(InternalDocument document, int pageIndex) { super(document, pageIndex); }

        @Override
        public RenderOptions build() { return new RenderOptions(this); }
    }
}
