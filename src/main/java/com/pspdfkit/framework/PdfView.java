package com.pspdfkit.framework;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.view.ViewCompat;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.actions.ActionResolver;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.utilities.Disposables;
import com.pspdfkit.framework.utilities.ObservableSignal;
import com.pspdfkit.framework.utilities.TransformationUtils;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This class is responsible for displaying all elements on a single page of a PDF document.
 *
 * @see PageRenderer
 * @see TileSubview
 * @see PageAnnotationHandler
 */
@SuppressLint("ViewConstructor")
public final class PdfView extends View implements AnnotationProvider.OnAnnotationUpdatedListener, Recyclable {

    /**
     * Log tag shared by every page view, including the render error handler.
     */
    private static final String TAG = "PSPDFKit.PdfView";

    /**
     * Receives the touch events of this page.
     */
    public interface InputListener extends PageRenderListener {
        /**
         * @param event      The raw {@link MotionEvent}, or {@code NULL}.
         * @param coordinate The coordinates of the event in PDF space, or {@code NULL}.
         * @param annotation The annotation that was hit, or {@code NULL}.
         * @return {@code TRUE} if the event was consumed.
         */
        public boolean onScroll(@Nullable MotionEvent event, @Nullable PointF coordinate, @Nullable Annotation annotation);

        /**
         * @param event      The raw {@link MotionEvent}, or {@code NULL}.
         * @param coordinate The coordinates of the event in PDF space, or {@code NULL}.
         * @param annotation The annotation that was hit, or {@code NULL}.
         * @return {@code TRUE} if the event was consumed.
         */
        public boolean onTap(@Nullable MotionEvent event, @Nullable PointF coordinate, @Nullable Annotation annotation);
    }

    /**
     * Notification interface that gets called when a render result of the view is ready.
     */
    public interface PageRenderListener {
        /**
         * Called when the render result for the page is ready for display.
         *
         * @param view The page that rendered the result.
         * @param quality The quality of the render result.
         */
        void onPageRendered(@NonNull PdfView view, @NonNull RenderQuality quality);
    }

    /**
     * The quality of a render result.
     */
    public enum RenderQuality {
        /**
         * Low resolution render of the page.
         */
        LowRes,
        /**
         * Detailed render of the page.
         */
        Detail
    }

    /**
     * Optional layer; every lifecycle and draw step checks it for null before use.
     */
    @Nullable
    private OverlayRenderer overlayRenderer;

    /**
     * Base class for the components of a {@link PdfView} that are bound to a page state.
     */
    public static abstract class PageViewComponent implements Recyclable {
        @NonNull
        protected final PdfView pdfView;
        @Nullable
        protected EditorHost.PageRequest state;

        public PageViewComponent(@NonNull PdfView pdfView) {
            this.pdfView = pdfView;
        }

        /**
         * Binds a new page state to this component.
         *
         * @param state Contains the document and page index.
         */
        public void onBind(@NonNull EditorHost.PageRequest state) {
            this.state = state;
        }

        /**
         * Releases the bound page state.
         */
        @Override
        public void recycle() {
            this.state = null;
        }
    }

    /**
     * Used to dispatch generic touch events
     */
    @NonNull
    private final InputListener touchDispatcher;

    /**
     * Parent view of this page, used for transforming between PDF and page view coordinates.
     */
    @NonNull
    private final EditorHost pageContainer;

    /**
     * Set when an annotation selection forwarded a scroll; the next ScrollGestureHandler.onScroll
     * returns false and clears it, so one gesture is not reported twice.
     */
    private boolean touchConsumedByAnnotation = false;
    /**
     * Set to the inverse of the annotation tap result; while set, the next TapGestureHandler.onTap
     * returns false and clears it.
     */
    private boolean touchConsumedByGesture = false;

    @NonNull
    private final BaseTouchHandler.Group gestureReceiver;

    @NonNull
    private final List<PageRenderListener> listeners = new ArrayList<>();

    @Nullable
    private EditorHost.PageRequest state;

    @NonNull
    private PageRenderer pageRenderer;

    @NonNull
    private TileSubview tileRenderer;

    @VisibleForTesting
    @NonNull
    PageAnnotationHandler annotationHandler;

    private PageDrawableHandler drawableHandler;

    /**
     * The only value ever pushed to invalidateSignal; onInvalidate ignores the payload.
     */
    private static final Integer ONE = 1;

    /**
     * Whenever we want to invalidate, we push some object to this signal to schedule a drawing task.
     */
    @NonNull
    private ObservableSignal<Integer> invalidateSignal = new ObservableSignal<>();

    @Nullable
    private Disposable invalidateDisposable = null;

    /**
     * Creates the view of a single page.
     *
     * @param pageContainer The parent view of this page.
     * @param touchDispatcher Receives the touch events and render notifications of this page.
     */
    @SuppressWarnings("ConstantConditions")
    public PdfView(@NonNull EditorHost pageContainer,
                   @NonNull InputListener touchDispatcher,
                   @NonNull PdfConfiguration configuration,
                   @NonNull ActionResolver actionResolver) {
        super(pageContainer.getContext());

        this.pageContainer = pageContainer;
        this.touchDispatcher = touchDispatcher;
        // The touch dispatcher also receives render notifications through the listener list.
        addListener(touchDispatcher);
        this.pageRenderer = new PageRenderer(this, configuration);
        this.tileRenderer = new TileSubview(this, configuration, getContext().getResources().getDisplayMetrics());

        this.annotationHandler = new PageAnnotationHandler(this, actionResolver, new AnnotationSelectionListener(), new AnnotationTouchListener(), configuration);
        this.drawableHandler = new PageDrawableHandler(this);

        // The annotation touch handler is listed ahead of the generic scroll and tap handlers.
        this.gestureReceiver = new BaseTouchHandler.Group(Arrays.asList(
                this.annotationHandler.touchHandler(),
                new ScrollGestureHandler(),
                new TapGestureHandler()
        ));

        setFocusable(true);
    }

    /**
     * Binds a new page state to this view and all of its components.
     *
     * @param state Contains the document and page index.
     */
    public final void setPageState(@NonNull EditorHost.PageRequest state) {
        this.state = state;
        pageRenderer.onBind(state);
        tileRenderer.onBind(state);
        annotationHandler.onBind(state);
        drawableHandler.onBind(state);
        if (overlayRenderer != null)
            overlayRenderer.onBind(state);

        // A new delegate is installed on every bind so it reads text from the currently bound
        // document and page.
        ViewCompat.setAccessibilityDelegate(this, new PageAccessibilityDelegate(state.getDocument(), state.getPageIndex()));
    }

    /**
     * Releases all resources associated to the bound page.
     */
    @Override
    public final void recycle() {
        // Disposing the subscription drops any debounced invalidation still pending;
        // onAttachedToWindow subscribes again.
        invalidateDisposable = Disposables.disposeAndRun(invalidateDisposable, null);
        pageRenderer.recycle();
        tileRenderer.recycle();
        annotationHandler.recycle();
        drawableHandler.recycle();

        if (overlayRenderer != null)
            overlayRenderer.recycle();
    }

    /**
     * Adds a render listener.
     *
     * @param listener The listener to add.
     */
    public final void addListener(@NonNull PageRenderListener listener) {
        // Guarded by the list's monitor, the same lock notifyPageRendered holds while iterating.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a render listener.
     *
     * @param listener The listener to remove.
     */
    public final void removeListener(@NonNull PageRenderListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Can be used to enable or disable the redaction annotation preview.
     *
     * @param enable {@code TRUE} to enable, {@code FALSE} to disable.
     */
    public final void setRedactionAnnotationPreviewEnabled(boolean enable) {
        tileRenderer.setRedactionAnnotationPreviewEnabled(enable);
        pageRenderer.setRedactionAnnotationPreviewEnabled(enable);
    }

    /**
     * Checks if this view is visible and if so, pushes a single invalidation event to {@link #invalidateSignal}.
     *
     * @param force {@code TRUE} if you want to invalidate even if not visible.
     */
    public final void invalidateIfVisible(boolean force) {
        //noinspection ConstantConditions
        if (force || getLocalVisibleRect(new Rect())) {
            // The render itself runs later on the main thread, once pushes have been quiet for 50
            // ms.
            invalidateSignal.push(ONE);
        }
    }

    /**
     * Renders the low resolution page and updates the visible tiles.
     */
    private void onInvalidate(Integer event) throws Exception {
        // The low resolution page is requested before the visible tiles are updated.
        this.pageRenderer.renderLowRes();
        this.tileRenderer.updateVisibleRect();
    }

    private static void logRenderError(Throwable throwable) throws Exception {
        PdfLog.e(TAG, throwable, "Exception in rendering queue!");
    }

    @NonNull
    public final TouchEventHandler getGestureReceiver() {
        return gestureReceiver;
    }

    /**
     * Lets the parent view compute its PDF matrix into the given matrix.
     *
     * @param matrix The matrix to use.
     */
    public final void setPdfMatrix(@NonNull Matrix matrix) {
        pageContainer.computePdfMatrix(matrix);
    }

    /**
     * Get the transformation from PDF document space to page view space.
     */
    public final Matrix getPdfToPageViewTransformation() {
        // With null, the container supplies the returned matrix instead of filling one given by
        // the caller.
        return pageContainer.computePdfMatrix(null);
    }

    public final EditorHost getParentView() {
        return pageContainer;
    }

    /**
     * Pass on the click event as we consume the click handling.
     */
    @Override
    public final boolean performClick() {
        // Accessibility and programmatic clicks reach the dispatcher as onTap with all
        // arguments null.
        touchDispatcher.onTap(null, null, null);
        return true;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Layers are painted bottom to top: page, tiles, overlay, annotations, drawables;
        // reordering changes which covers which.
        super.onDraw(canvas);

        // If the local bitmap was not drawn we don't need to draw anything else.
        if (!pageRenderer.draw(canvas))
            return;

        // Draw the tiles.
        tileRenderer.draw(canvas);

        // Draw the overlay renderer
        if (overlayRenderer != null) {
            overlayRenderer.draw(canvas);
        }

        // Draw the annotations.
        annotationHandler.draw(canvas);

        // Draw the drawables
        drawableHandler.draw(canvas);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // first register the subscriber to the signal
        invalidateDisposable = invalidateSignal.asObservable()
                // Invalidations pushed within 50 ms of each other are coalesced into one.
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    PdfView.this.onInvalidate(integer);
                }, throwable -> {
                    // An error ends the Rx stream, so later pushes are not rendered until a new
                    // subscription is made on attach.
                    PdfView.logRenderError(throwable);
                });

        // retrigger the initial render
        if (getWidth() > 0 && getHeight() > 0) {
            // A view with zero width or height has nothing to render yet.
            this.pageRenderer.renderLowRes();
        }

        if (overlayRenderer != null) {
            overlayRenderer.onAttached();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the signal is cleared here; the subscription made on attach is disposed in
        // recycle().
        invalidateSignal.clear();
    }

    @Override
    protected final boolean verifyDrawable(@NonNull Drawable who) {
        // Lets drawables owned by the drawable handler invalidate this view.
        return drawableHandler.handleDrawable(who) || super.verifyDrawable(who);
    }

    /**
     * Refreshes the tiles, annotations, drawables and overlay of this page.
     */
    public final void onZoomChanged(boolean renderBitmap) {
        tileRenderer.update(renderBitmap);
        annotationHandler.refresh();
        drawableHandler.refresh();
        if (overlayRenderer != null)
            overlayRenderer.refresh();
    }

    /**
     * Gets the rectangle of the annotation that is near the given point.
     * <p>
     * Returns an empty rectangle if no page is bound, and {@code NULL} if no annotation was found.
     *
     * @param x The observed X point.
     * @param y The observed Y point.
     */
    @Nullable
    public final RectF getAnnotationRectAt(int x, int y) {
        // With no page bound the result is an empty rect, never null.
        if (state == null)
            return new RectF();

        final Matrix pdf2view = getPdfToPageViewTransformation();

        PointF point = new PointF(x, y);
        TransformationUtils.mapPoint(point, pdf2view);

        // Hit slop of 4 dp, for example 8 px at density 2.0.
        int finger = ViewUtils.dpToPx(getContext(), 4);
        RectF result = state.getDocument().getAnnotationRect(state.getPageIndex(), point, finger);
        if (result != null) {
            TransformationUtils.mapRect(result, pdf2view);
            // Grows the rect by the slop on every side: at 8 px a 100 x 50 rect becomes 116 x 66.
            result.inset(-finger, -finger);
        }
        return result;
    }

    /**
     * Setup the drawable providers to be used for this page view
     */
    public final void setDrawableProviders(List<PdfDrawableProvider> pdfDrawableProviderList) {
        drawableHandler.applyDrawableProviders(pdfDrawableProviderList);
    }

    public final boolean isLayoutReady() {
        return pageContainer.isLayoutReady();
    }

    /**
     * Returns the visible page rectangle of the parent view.
     */
    public final Rect getLocalVisibleRect() {
        return pageContainer.getLocalVisibleRect();
    }

    /**
     * Called when the corresponding annotation was updated.
     *
     * @param annotation The annotation that was updated.
     */
    @Override
    public final void onAnnotationUpdated(@NonNull Annotation annotation) {
        annotationHandler.onAnnotationUpdated(annotation);
    }

    /**
     * Creation and removal are ignored here; only updates are forwarded to the annotation handler.
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public final void onAnnotationCreated(@NonNull Annotation annotation) {
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void onAnnotationRemoved(@NonNull Annotation annotation) {
    }

    private final class AnnotationTouchListener implements PageAnnotationHandler.TouchListener {
        @Override
        public final boolean onAnnotationTouch(@NonNull Annotation annotation, @NonNull MotionEvent e1, @NonNull PointF point) {
            boolean consumed = touchDispatcher.onTap(e1, point, annotation);
            // When the dispatcher did not consume the annotation tap, the following generic tap is
            // skipped.
            touchConsumedByGesture = !consumed;
            return consumed;
        }
    }

    private final class AnnotationSelectionListener implements PageAnnotationHandler.SelectionListener {
        @Override
        public final boolean onAnnotationSelect(@NonNull Annotation annotation, @NonNull MotionEvent e1, @NonNull PointF point) {
            // Set before forwarding so the flag holds even if the dispatcher reports the scroll
            // unconsumed.
            touchConsumedByAnnotation = true;
            return touchDispatcher.onScroll(e1, point, annotation);
        }
    }

    private final class ScrollGestureHandler extends BaseTouchHandler {
        @Override
        public final boolean onScroll(MotionEvent event) {
            if (touchConsumedByAnnotation) {
                touchConsumedByAnnotation = false;
                return false;
            }

            // Events outside this view's bounds are left unconsumed.
            if (!ViewUtils.isTouchInside(PdfView.this, event))
                return false;

            PointF p = new PointF(event.getX(), event.getY());
            TransformationUtils.mapPoint(p, getPdfToPageViewTransformation());
            return touchDispatcher.onScroll(event, p, null);
        }

        @Override
        public final boolean shouldHandle(MotionEvent event) {
            // Accepts every event; filtering happens in onScroll.
            return true;
        }
    }

    private final class TapGestureHandler extends BaseTouchHandler {
        @Override
        public final boolean onTap(MotionEvent event) {
            if (touchConsumedByGesture) {
                touchConsumedByGesture = false;
                return false;
            }

            if (!ViewUtils.isTouchInside(PdfView.this, event))
                return false;

            PointF p = new PointF(event.getX(), event.getY());
            TransformationUtils.mapPoint(p, getPdfToPageViewTransformation());
            return touchDispatcher.onTap(event, p, null);
        }

        @Override
        public final boolean isActive() {
            return true;
        }
    }

    /**
     * Notify all listeners of a new render result.
     */
    public final void notifyPageRendered(@NonNull RenderQuality quality) {
        synchronized (listeners) {
            // Iterates over a copy so a listener can add or remove listeners from inside its
            // callback without breaking the loop.
            for (PageRenderListener listener : new ArrayList<>(listeners)) {
                listener.onPageRendered(this, quality);
            }
        }
    }

}
