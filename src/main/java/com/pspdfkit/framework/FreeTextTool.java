/*
 * Creates a free text or callout annotation where the user taps a page, then keeps that pending
 * annotation in step with the creation settings until it is deselected or discarded. attach must
 * run before any touch, since it sets parentView and document, hooks listeners on the annotation
 * manager and fragment, and registers this tool with the controller. While an annotation is
 * pending, touches go first to the page editor; otherwise the gesture detector gets them, and its
 * confirmed single tap builds, styles and adds the annotation asynchronously. onDetach, onCancel
 * and onCommit all remove the listeners; the last two also unregister or commit this tool with the
 * controller.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.framework.utilities.AnnotationUtils;
import com.pspdfkit.framework.utilities.MatrixUtils;
import com.pspdfkit.framework.utilities.RectUtils;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.framework.views.utils.TouchDetector;
import com.pspdfkit.listeners.SimpleDocumentListener;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.utils.FreeTextAnnotationUtils;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public final class FreeTextTool implements AnnotationToolProvider, AnnotationManager.OnAnnotationCreationModeSettingsChangeListener,
        AnnotationManager.OnAnnotationDeselectedListener {

    @NonNull final ModeController controller;
    @NonNull private final AnnotationToolVariant variant;
    @NonNull private final Context context;
    @NonNull private final AnnotationTool tool;
    @NonNull private final TouchDetector touchDetector;

    /**
     * Null until attach runs; the listeners and the tap handler dereference it without a check.
     */
    EditorHost parentView;
    @Nullable private PdfDocument document;
    @Nullable private SimpleDocumentListener documentListener;
    /**
     * The annotation created by the last tap and not yet deselected or discarded; null when none
     * is pending.
     */
    @Nullable private FreeTextAnnotation freeTextAnnotation = null;
    /**
     * Raw screen coordinates of the last down event, compared with the tap position to reject
     * drags.
     */
    @Nullable private Point lastTouchPoint;

    public FreeTextTool(@NonNull ModeController controller, @NonNull AnnotationTool tool, @NonNull AnnotationToolVariant variant) {
        this.controller = controller;
        this.variant = variant;
        this.context = this.controller.getContext();
        this.tool = tool;

        this.touchDetector = new TouchDetector(controller.getContext(), new GestureListener());
    }

    @Override
    public void attach(@NonNull ToolHost host) {
        parentView = host.getParentView();
        document = parentView.getState().getDocument();
        controller.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
        controller.getAnnotationManager().addOnAnnotationDeselectedListener(this);
        controller.registerToolProvider(this);

        documentListener = new SimpleDocumentListener() {
            @Override
            public void onPageChanged(@NonNull final PdfDocument document, @IntRange(from = 0) final int pageIndex) {
                // Discards only when the new page is not this view's page and getLocalVisibleRect
                // reports no visible area, so a page still on screen keeps its pending text; false
                // means no animation.
                if (pageIndex != parentView.getState().getPageIndex() && !parentView.getLocalVisibleRect(new Rect())) {
                    discardAnnotation(false);
                }
            }
        };
        controller.getFragment().addDocumentListener(documentListener);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        // && binds tighter than ||, so the page editor is asked only while an annotation is
        // pending, and if it consumes the event the gesture detector never sees it.
        if (freeTextAnnotation != null && parentView.getPageEditor().handleTouchEvent(motionEvent) ||
            touchDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {

    }

    @Override
    public boolean onDetach() {
        removeListeners();
        return false;
    }

    @Override
    public boolean onCancel() {
        removeListeners();
        // onCancel unregisters the tool, while onCommit asks the controller to commit it instead.
        controller.unregisterToolProvider(this);
        return false;
    }

    @Override
    public boolean onCommit() {
        removeListeners();
        controller.commitToolProvider(this);
        return false;
    }

    @Override
    public void onMatrixChanged(@NonNull Matrix matrix) {

    }

    @NonNull
    @Override
    public AnnotationCategory getAnnotationType() {
        // Only FREETEXT_CALLOUT maps to the callout category; every other tool value falls back to
        // plain free text.
        return tool == AnnotationTool.FREETEXT_CALLOUT ? AnnotationCategory.FREETEXT_CALLOUT_ANNOTATIONS : AnnotationCategory.FREETEXT_ANNOTATIONS;
    }

    private void removeListeners() {
        controller.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
        controller.getAnnotationManager().removeOnAnnotationDeselectedListener(this);
        // Still null if attach never ran, so nothing was added to the fragment.
        if (documentListener != null) {
            controller.getFragment().removeDocumentListener(documentListener);
        }
    }

    @NonNull
    @Override
    public AnnotationTool getAnnotationTool() {
        return tool;
    }

    @NonNull
    @Override
    public AnnotationToolVariant getAnnotationToolVariant() {
        return variant;
    }

    @Override
    public void onAnnotationDeselected(@NonNull Annotation annotation, boolean b) {
        // Identity comparison: deselecting any other annotation leaves the pending one in place.
        if (annotation == freeTextAnnotation) {
            freeTextAnnotation = null;
        }
    }

    @Override
    public void onAnnotationCreationModeSettingsChange(@NonNull AnnotationCreationController annotationCreationController) {
        // Immediately update the properties if there's a pending annotation.
        if (freeTextAnnotation != null) {
            // Only color, text size, fill and alpha are pushed here; border, font and line-end
            // settings are applied once at creation.
            freeTextAnnotation.setColor(annotationCreationController.getColor());
            freeTextAnnotation.setTextSize(annotationCreationController.getTextSize());
            freeTextAnnotation.setFillColor(annotationCreationController.getFillColor());
            freeTextAnnotation.setAlpha(annotationCreationController.getAlpha());

            parentView.getPageEditor().refresh();
        }
    }

    /**
     * No-op when nothing is pending; otherwise the page editor drops the selection before the
     * field is cleared.
     */
    public void discardAnnotation(final boolean animate) {
        if (freeTextAnnotation == null) {
            return;
        }

        parentView.getPageEditor().updateSelection(false, animate);
        freeTextAnnotation = null;
    }

    private final class GestureListener extends TouchDetector.SimpleGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Save the touch point.
            lastTouchPoint = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // Only add a new annotation if the user has quit slop tapped on the screen.
            boolean stillInsideTapSlop = lastTouchPoint != null && ViewUtils.isWithinTapSlop(
                context, lastTouchPoint.x, lastTouchPoint.y, (int) motionEvent.getRawX(), (int) motionEvent.getRawY());
            if (stillInsideTapSlop) {
                // Make sure any currently pending free text is discarded.
                for (AnnotationToolProvider provider : controller.getToolProviders()) {
                    if (provider instanceof FreeTextTool) {
                        boolean animate = provider == FreeTextTool.this;
                        ((FreeTextTool) provider).discardAnnotation(animate);
                    }
                }

                // View-local coordinates are used for placement, unlike the raw ones used for the
                // slop check.
                float x = motionEvent.getX();
                float y = motionEvent.getY();

                final PdfDocument document = FreeTextTool.this.document;
                // Without a document no annotation is made, yet the tap is still reported as
                // handled.
                if (document != null) {
                    Matrix pageToViewMatrix = parentView.getPageMatrix(null);

                    // Lower bound on the box size, derived from the current border thickness and
                    // text size.
                    float strokeWidth = AnnotationUtils.computeMinSize(controller.getThickness(), controller.getTextSize());
                    // The default width is 80 dp scaled by zoom and run through the page matrix;
                    // e.g. at density 2 and zoom 1.5 that is 240 px before the transform, then
                    // raised to strokeWidth if smaller.
                    float width = Math.max(strokeWidth, MatrixUtils.transformLength(ViewUtils.dpToPx(parentView.getContext(), 80) * parentView.getState().getZoom(), pageToViewMatrix));
                    // Negative height puts the bottom below the top, the same
                    // top-greater-than-bottom form as the page rect used for clipping below.
                    float height = -width;

                    PointF boundsPoint = new PointF(x, y);
                    // The tap point goes through the same matrix as the width, so origin and size
                    // share one coordinate space.
                    MatrixUtils.transformPoint(boundsPoint, pageToViewMatrix);
                    RectF boundingBox = new RectF(boundsPoint.x, boundsPoint.y, boundsPoint.x + width, boundsPoint.y + height);

                    final Size pageSizeInPoints = document.getPageSize(parentView.getState().getPageIndex());

                    // Clips against the whole page, given as top = page height and bottom = 0 to
                    // match the box's orientation.
                    RectUtils.clipToBounds(boundingBox, new RectF(0, pageSizeInPoints.height, pageSizeInPoints.width, 0));

                    // Scroll to text annotation layout area.
                    parentView.getParentView().scrollTo(boundingBox, parentView.getState().getPageIndex(), 200, false);

                    freeTextAnnotation = new FreeTextAnnotation(parentView.getState().getPageIndex(), boundingBox, "");
                    controller.addAnnotation(freeTextAnnotation);

                    // Apply the active free text edit state right away.
                    freeTextAnnotation.setColor(controller.getColor());
                    freeTextAnnotation.setTextSize(controller.getTextSize());
                    freeTextAnnotation.setFillColor(controller.getFillColor());
                    freeTextAnnotation.setAlpha(controller.getAlpha());
                    freeTextAnnotation.setBorderWidth(controller.getThickness());
                    // Style, effect, intensity and dash pattern all come from one preset so the
                    // border stays consistent.
                    BorderStylePreset preset = controller.getBorderStylePreset();
                    freeTextAnnotation.setBorderStyle(preset.getBorderStyle());
                    freeTextAnnotation.setBorderEffect(preset.getBorderEffect());
                    freeTextAnnotation.setBorderEffectIntensity(preset.getBorderEffectIntensity());
                    freeTextAnnotation.setBorderDashArray(preset.getDashArray());
                    freeTextAnnotation.setFontName(controller.getFont().getName());

                    if (tool == AnnotationTool.FREETEXT_CALLOUT) {
                        freeTextAnnotation.setIntent(FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT);
                        freeTextAnnotation.setLineEnd(controller.getLineEnds().first);
                        // To start callout annotation. Make the annotation scale.
                        AnnotationUtils.scaleToPage(freeTextAnnotation, pageSizeInPoints,
                            FreeTextAnnotationUtils.ScaleMode.SCALE, FreeTextAnnotationUtils.ScaleMode.SCALE);

                        final RectF rectAfterScale = freeTextAnnotation.getBoundingBox(boundingBox);
                        final List<PointF> points = new ArrayList<>();
                        // Puts the first callout point 100 units left of the box and 50 below its
                        // centre, each clamped at zero; e.g. left 30 and centre 40 give (0, 0).
                        points.add(new PointF(Math.max(0f, rectAfterScale.left - 100f), Math.max(0f, rectAfterScale.centerY() - 50f)));
                        // The second and third points start at the origin; fitCallout is called
                        // once all three are set.
                        points.add(new PointF());
                        points.add(new PointF());
                        freeTextAnnotation.setCallOutPoints(points);

                        AnnotationUtils.fitCallout(freeTextAnnotation);
                    } else {
                        // Plain free text gets rotation 0 with the box size; abs is needed because
                        // the height was built negative.
                        freeTextAnnotation.setRotation(0, new Size(boundingBox.width(), Math.abs(boundingBox.height())));
                    }

                    // Captured copy for the callback, since the field can be cleared or replaced
                    // by another tap before the add completes.
                    final FreeTextAnnotation annotation = freeTextAnnotation;

                    // Observing on the main thread lets the callback touch the page editor and
                    // fragment on the UI thread.
                    document.getAnnotationProvider().addAnnotationToPageAsync(freeTextAnnotation)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CompletableSubscriber() {
                            @Override
                            public void onComplete() {
                                // Once the add has finished, the creation is logged, announced on
                                // the event bus, selected in the page editor, and reported to the
                                // fragment, in that order.
                                Analytics.events().event("create_annotation")
                                    .withAnnotation(annotation)
                                    .send();

                                controller.getEvents().post(AnnotationEvents.annotationCreated(annotation));

                                parentView.getPageEditor().updateSelection(true, annotation);

                                controller.getFragment().notifyAnnotationHasChanged(annotation);
                            }
                        });
                }
            } else {
                // A tap outside the slop, or with no recorded down point, is left unhandled.
                return false;
            }
            return true;
        }

        @Override
        public void onUp(MotionEvent event) {
            // Clears the down point so a later tap check cannot reuse a stale position.
            lastTouchPoint = null;
        }
    }
}
