package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import com.pspdfkit.framework.PageLayout.PageRequest;
import com.pspdfkit.framework.PdfView.RenderQuality;
import com.pspdfkit.framework.RenderOptions.RenderRequestBuilder;
import com.pspdfkit.framework.utilities.ConfigurationUtils;
import com.pspdfkit.framework.utilities.DeviceUtils;
import com.pspdfkit.framework.utilities.Disposables;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Publisher;

/**
 * Draws a whole-page bitmap whose pixel count is capped by lowResPixelCount, stretched to the
 * current zoom, as a background behind sharper content.
 */
public final class LowResSubview extends PdfView.PageViewComponent {

    /**
     * The pixel budget for the low-res bitmap. A fixed count from the configuration takes
     * precedence over the device-derived value.
     */
    private final int lowResPixelCount;
    @NonNull private final AtomicBoolean bitmapReady = new AtomicBoolean(false);
    @Nullable private Bitmap lowResBitmap;

    @Nullable private Bitmap pendingBitmap;

    private Rect pageRect;
    private Rect maxRect;
    @Nullable private Rect destRect;
    private RectF pageBounds;
    @NonNull private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    @Nullable private Disposable renderDisposable;

    private boolean grayscale;
    private boolean redactionAnnotationPreviewEnabled;

    // Whether the render notification was already posted since the last recycle.
    private boolean animationPosted = false;

    @NonNull private final PdfConfiguration configuration;

    private RenderRequestBuilder renderRequestBuilder;

    public LowResSubview(@NonNull PdfView pdfView, @NonNull PdfConfiguration configuration) {
        super(pdfView);
        this.configuration = configuration;

        final Integer fixedPixelCount = configuration.getFixedLowResRenderPixelCount();
        this.lowResPixelCount =
                fixedPixelCount != null
                        ? fixedPixelCount
                        : DeviceUtils.getLowResPixelCount(pdfView.getContext().getApplicationContext());
    }

    @Override
    public final void onBind(@NonNull PageRequest state) {
        super.onBind(state);

        // Compute the page rect and the maximum size of the low-res bitmap for this PageRequest.
        pageRect = new Rect();
        pageBounds = new RectF();
        state.getPageSize().toRect(pageBounds).round(pageRect);

        // A zero-area page gets an empty maxRect.
        final int pageArea = pageRect.width() * pageRect.height();
        if (pageArea == 0) {
            this.maxRect = new Rect();
        } else {
            // The page is scaled uniformly so its area matches the budget. Example: budget 1,000,000
            // with a 600x800 page gives maxWidth 600*sqrt(1,000,000/480,000) = 866.
            final int maxWidth =
                    (int) (pageRect.width() * Math.sqrt((double) lowResPixelCount / pageArea));
            // The height takes the rest of the budget: 1,000,000/866 = 1154. The result is maxRect
            // 866x1154.
            final int maxHeight = lowResPixelCount / maxWidth;
            this.maxRect = new Rect(0, 0, maxWidth, maxHeight);
        }

        final PageRenderConfiguration pageRenderConfiguration =
                ConfigurationUtils.getPageRenderConfiguration(configuration, state.getDocument());
        this.renderRequestBuilder =
                new RenderRequestBuilder(state.getDocument(), state.getPageIndex())
                        .setRenderConfiguration(pageRenderConfiguration);
    }

    /**
     * Synchronized on the same lock as the render callback, so a late result cannot repopulate the
     * bitmaps after they are cleared here. Resetting animationPosted lets the next binding post
     * its notification again.
     */
    @Override
    public final synchronized void recycle() {
        super.recycle();
        animationPosted = false;

        renderDisposable = Disposables.disposeAndRun(renderDisposable, null);
        bitmapReady.set(false);
        lowResBitmap = null;
        pendingBitmap = null;
    }

    /** Draws a low resolution background bitmap image to the canvas. */
    public final boolean draw(final Canvas canvas) {
        // Returns true only if a bitmap was drawn. destRect is the source region of the bitmap.
        // The bitmap is stretched to the unzoomed page size, and the canvas scale then applies the
        // zoom.
        if (state == null) {
            throw new IllegalStateException(
                    "Trying to draw the LowResSubview while the State is not initialized, meaning that the view was never bound "
                            + "to the page, or already recycled.");
        }

        // If we have the generated low-res bitmap version, draw it.
        if (bitmapReady.get() && lowResBitmap != null && lowResBitmap.getHeight() > 0) {
            final float scale = state.getZoomScale();
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(lowResBitmap, destRect, state.getPageSize().toRect(pageBounds), paint);
            canvas.restore();
            return true;
        }
        // Otherwise draw the previous bitmap while the new one is being rendered, instead of
        // showing an empty page for a brief moment.
        else if (pendingBitmap != null) {
            final float scale = state.getZoomScale();
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(pendingBitmap, destRect, state.getPageSize().toRect(pageBounds), paint);
            canvas.restore();
            return true;
        }
        return false;
    }

    /**
     * Whether to render this component in grayscale or not.
     *
     * @param grayscale true if rendering in grayscale false otherwise.
     */
    public final void setGrayscale(boolean grayscale) {
        this.grayscale = grayscale;
    }

    /**
     * Whether to render this component with the redaction annotation preview or not.
     *
     * @param enabled true to preview redaction annotations false otherwise.
     */
    public final void setRedactionAnnotationPreviewEnabled(boolean enabled) {
        this.redactionAnnotationPreviewEnabled = enabled;
    }

    /**
     * Must run after onBind, because it uses pageBounds, pageRect, maxRect and
     * renderRequestBuilder.
     */
    public final void renderLowRes() {
        if (state == null) {
            throw new IllegalStateException(
                    "Trying to render the LowResSubview bitmap while the State is not initialized, meaning that the view was never bound to "
                            + "the page, or already recycled.");
        }

        // Immediately cancel any previously running renders.
        Disposables.disposeAndRun(renderDisposable, null);

        // Update the page rect.
        state.getPageSize().toRect(pageBounds).round(pageRect);

        // The aspect ratio of the page we're trying to draw.
        float pageRatio = (float) pageRect.width() / (float) pageRect.height();
        // The aspect ratio of the maximum bitmap area.
        float bitmapRatio = (float) maxRect.width() / (float) maxRect.height();

        final Rect destRect;
        // Both sides must be strictly smaller. A page matching maxRect on one side is still
        // scaled.
        if (pageRect.width() < maxRect.width() && pageRect.height() < maxRect.height()) {
            // If the page is smaller than the maximum size, we'll use it directly as the bitmap.
            destRect = new Rect(pageRect);
        } else {
            // Otherwise we need to find out the scaling factor and scale the page down.
            float scale;
            // Example: a 2000x1000 page (ratio 2) against maxRect 1250x800 (ratio 1.5625) is
            // fitted to the width. The scale is 0.625, which gives 1250x625.
            if (pageRatio >= bitmapRatio) {
                // If the page is wider, we'll fit it within the width of the bitmap
                scale = maxRect.width() / (float) pageRect.width();
            } else {
                // Otherwise we'll fit it within the height
                scale = maxRect.height() / (float) pageRect.height();
            }
            // The int cast truncates, so the scaled size never exceeds maxRect.
            int scaledWidth = (int) (pageRect.width() * scale);
            int scaledHeight = (int) (pageRect.height() * scale);

            // Calculate the left/top offsets of the scaled bitmap within the max bitmap.
            int left = (int) (maxRect.left + (maxRect.width() - scaledWidth) / 2f);
            int top = (int) (maxRect.top + (maxRect.height() - scaledHeight) / 2f);

            // Create a rectangle with those offsets.
            destRect = new Rect(left, top, left + scaledWidth, top + scaledHeight);
        }
        // Move the rect to the origin.
        this.destRect = destRect;
        // offsetTo discards the centering offsets computed above. Only the size of destRect
        // affects the requested bitmap and the draw source region.
        this.destRect.offsetTo(0, 0);

        // onNext is not moved to the main thread. Reads and writes of the bitmap fields therefore
        // lock this object.
        synchronized (this) {
            // If we have any memoized bitmap, store it as the pending bitmap.
            if (lowResBitmap != null) {
                pendingBitmap = lowResBitmap;
            }
        }

        // Until a new result arrives, draw falls back to pendingBitmap.
        bitmapReady.set(false);
        final LowResSubview that = this;
        // Captured now, so the background callable uses the request current at scheduling time
        // even if the field changes later.
        final PageRequest state = this.state;
        // Priority 15 if any part of the view is visible on screen, 5 otherwise. Computed on the
        // calling thread with its own output rect.
        renderRequestBuilder.setPriority(pdfView.getGlobalVisibleRect(new Rect()) ? 15 : 5);
        // The bitmap is obtained from the pool on a computation thread, then served from the cache
        // or rendered. The subscriber can receive more than one result for the same request.
        renderDisposable =
                Single.fromCallable(() -> that.createRenderRequest(destRect, state))
                        .subscribeOn(Schedulers.computation())
                        .flatMapPublisher(that::createRenderPublisher)
                        .subscribeWith(
                                new DisposableSubscriber<Pair<RenderOptions, Bitmap>>() {
                                    @Override
                                    public void onNext(@NonNull Pair<RenderOptions, Bitmap> result) {
                                        synchronized (that) {
                                            // A later emission for the same request replaces the
                                            // earlier bitmap.
                                            lowResBitmap = result.second;
                                            bitmapReady.set(true);

                                            // Each result other than a stretched copy is stored in
                                            // the cache under its request. A later request with
                                            // equal options can then be served by
                                            // createRenderPublisher.
                                            if (result.first != null) {
                                                Analytics.getCacheProvider()
                                                        .getBitmapCache()
                                                        .put(result.first, result.second);
                                            }

                                            pendingBitmap = null;

                                            // Notify the PdfView that we rendered an on-screen
                                            // element.
                                            // The notification is only posted once until the
                                            // view is recycled.
                                            if (!animationPosted) {
                                                animationPosted = true;
                                                pdfView.postOnAnimation(
                                                        () ->
                                                                pdfView.notifyPageRendered(
                                                                        RenderQuality.LowRes));
                                                ViewCompat.postInvalidateOnAnimation(pdfView);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        // Errors are only logged. bitmapReady stays false, so draw
                                        // keeps showing pendingBitmap if there is one.
                                        PdfLog.e(
                                                "PSPDFKit.PdfView",
                                                "Failed to render low-res page image: "
                                                        + e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Do nothing.
                                    }
                                });
    }

    /**
     * A null from the cache makes the Maybe empty, which falls through to a full render. A cache
     * hit is copied instead of shared.
     */
    private Publisher<Pair<RenderOptions, Bitmap>> createRenderPublisher(RenderOptions request) {
        final LowResSubview that = this;
        return Maybe.fromCallable(() -> that.loadCachedBitmap(request))
                .flatMapPublisher(bitmap -> that.scaleAndCopyBitmap(request, bitmap))
                .switchIfEmpty(loadBitmapSingle(request).toFlowable());
    }

    /**
     * Stretches the cached bitmap onto the request's target bitmap, so the cached instance itself
     * is never handed out.
     */
    private static Pair<RenderOptions, Bitmap> copyBitmap(
            RenderOptions request, Bitmap sourceBitmap) throws Exception {
        BitmapFactoryHelper factory =
                new BitmapFactoryHelper(request.bitmap, request.width, request.height);
        @NonNull Bitmap targetBitmap = factory.createBitmap();

        synchronized (targetBitmap) {
            Canvas canvas = new Canvas(targetBitmap);
            canvas.drawBitmap(
                    sourceBitmap,
                    null,
                    new Rect(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight()),
                    null);
        }

        return new Pair<>(request, targetBitmap);
    }

    private RenderOptions createRenderRequest(final Rect destRect, final PageRequest pageRequest)
            throws Exception {
        final Bitmap bitmap = Analytics.getBitmapPool().obtainBitmap(destRect.width(), destRect.height());

        // The priority was already set on the builder by renderLowRes.
        return renderRequestBuilder
                .setBitmap(bitmap)
                .setWidth(bitmap.getWidth())
                .setHeight(bitmap.getHeight())
                .setPageRenderOptions(pageRequest.getPageRenderOptions())
                .setPageRenderExtras(pageRequest.getPageRenderExtras())
                .setGrayscale(grayscale)
                .setRedactionAnnotationPreviewEnabled(redactionAnnotationPreviewEnabled)
                .build();
    }

    private static Bitmap loadCachedBitmap(final RenderOptions request) throws Exception {
        return Analytics.getCacheProvider().getBitmapCache().get(request);
    }

    @NonNull
    private static Single<Pair<RenderOptions, Bitmap>> loadBitmapSingle(
            @NonNull final RenderOptions request) {
        return BitmapLoader.load(request)
                .flatMap(bitmap -> wrapBitmap(request, bitmap));
    }

    private static SingleSource<Pair<RenderOptions, Bitmap>> wrapBitmap(
            final RenderOptions request, final Bitmap bitmap) throws Exception {
        return Single.just(new Pair<>(request, bitmap));
    }

    /**
     * The copied cache entry is emitted first so something shows quickly. If its size differs from
     * the request, an exact-size render follows as a second emission.
     */
    private Publisher<Pair<RenderOptions, Bitmap>> scaleAndCopyBitmap(
            final RenderOptions request, final @NonNull Bitmap sourceBitmap) throws Exception {
        Flowable<Pair<RenderOptions, Bitmap>> returnValue =
                Single.fromCallable(() -> copyBitmap(request, sourceBitmap)).toFlowable();

        if (sourceBitmap.getWidth() != request.width
                || sourceBitmap.getHeight() != request.height) {
            returnValue =
                    returnValue
                            .map(copy -> new Pair<RenderOptions, Bitmap>(null, copy.second))
                            .concatWith(loadBitmapSingle(request));
        }

        return returnValue;
    }
}
