// Stand-in for the PDF SDK's TileRenderOptions.
package com.pspdfkit.framework;

public class TileRenderOptions extends RenderOptions {
    public final int offsetX, offsetY, fullPageWidth, fullPageHeight;

    private TileRenderOptions(TileRequestBuilder builder) {
        super(builder);
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        fullPageWidth = builder.fullPageWidth;
        fullPageHeight = builder.fullPageHeight;
    }

    public static class TileRequestBuilder extends RenderOptions.Builder<TileRequestBuilder> {
        private int offsetX, offsetY, fullPageWidth, fullPageHeight;

        public TileRequestBuilder(InternalDocument document, int pageIndex) { super(document, pageIndex); }

        public TileRequestBuilder setOffsetX(int offsetX) { this.offsetX = offsetX; return this; }
        public TileRequestBuilder setOffsetY(int offsetY) { this.offsetY = offsetY; return this; }
        public TileRequestBuilder setFullPageWidth(int width) { fullPageWidth = width; return this; }
        public TileRequestBuilder setFullPageHeight(int height) { fullPageHeight = height; return this; }

        @Override
        public RenderOptions build() { return new TileRenderOptions(this); }
    }
}
