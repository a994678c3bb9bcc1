package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.utils.PageRect;
import com.pspdfkit.utils.Size;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A layout that lays out its children in page space.
 * <p>
 * <p>Children with {@link PageLayoutParams} are placed by their page rect, all others at the origin.
 */
public abstract class AbstractPageLayout extends ViewGroup {
    @NonNull
    protected final Matrix pageMatrix = new Matrix();

    /** Can be used to get the zoom scale when sizing the children. */
    protected float zoomScale;

    /**
     * Returns the matrix used to map the page rects of the children to screen coordinates.
     */
    @NonNull
    public abstract Matrix computePdfMatrix(@Nullable Matrix out);

    /**
     * Returns the rect of the view's page.
     */
    public abstract RectF getPdfRect();

    /**
     * Returns the current zoom scale.
     */
    public abstract float getZoomScale();

    /**
     * The marker argument is unused; it only selects this overload, which every public constructor
     * reaches.
     */
    public AbstractPageLayout(Context context, char overloadMarker) {
        super(context, null, 0);
    }

    /**
     * Creates a new page layout.
     *
     * @param context The Activity where this View is placed.
     */
    public AbstractPageLayout(Context context) {
        // Chains through the private byte overload to the char overload, ending in super(context,
        // null, 0).
        this(context, (byte) 0);
    }

    private AbstractPageLayout(Context context, byte overloadMarker) {
        this(context, '\0');
    }

    /**
     * Updates the cached matrix and zoom scale.
     */
    protected final void updateMatrixAndZoom() {
        computePdfMatrix(pageMatrix);
        zoomScale = getZoomScale();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The matrix and zoom must be cached first, because measureChild reads pageMatrix and
        // zoomScale.
        updateMatrixAndZoom();

        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof PageLayoutParams) {
            PageLayoutParams lp = (PageLayoutParams) layoutParams;

            PageRect pdfRect = lp.pageRect;
            Matrix matrix = pageMatrix;
            float zoomScale = this.zoomScale;
            Size size = null;

            if (lp.size != null) {
                // Use the given fixed size.
                size = lp.size;
            } else if (lp.sizeFromScreen) {
                // Size from the screen rect, unscaled by the zoom and at least the minimum size.
                lp.pageRect.updateScreenRect(matrix);
                // Zoom is clamped to at least 1 so zooming out never enlarges the child: a 300 px
                // screen width gives 150 at zoom 2, and 300 at zoom 0.5.
                zoomScale = Math.max(1, zoomScale);
                size = new Size(Math.max(lp.minSize.width, lp.pageRect.getScreenRect().width() / zoomScale),
                        Math.max(lp.minSize.height, lp.pageRect.getScreenRect().height() / zoomScale));
            }

            // Now set width and height according to size.
            final int width, height;
            if (size != null) {
                // Float sizes are truncated, so 120.9 becomes 120.
                width = (int) size.width;
                height = (int) size.height;
            } else {
                // FIXED children use their screen rect as stored, without recomputing it from the
                // matrix.
                if (lp.sizeMode == PageLayoutParams.SizeMode.DYNAMIC) {
                    // We need to update the screen rect for dynamic sized pages.
                    pdfRect.updateScreenRect(pageMatrix);
                }
                RectF screenRect = pdfRect.getScreenRect();
                width = (int) screenRect.width();
                height = (int) screenRect.height();
            }

            // minSize is applied on every path, including a fixed size smaller than the minimum.
            final int finalWidth = (int) Math.max(lp.minSize.width, width);
            final int finalHeight = (int) Math.max(lp.minSize.height, height);

            // A non-negative child dimension yields an EXACTLY spec of that size, whatever the
            // parent spec allows.
            child.measure(getChildMeasureSpec(parentWidthMeasureSpec, 0, finalWidth),
                    getChildMeasureSpec(parentHeightMeasureSpec, 0, finalHeight));
        } else {
            // Children without PageLayoutParams are measured as a normal ViewGroup would.
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With zero offsets children sit at their page positions as computed.
        layoutChildrenWithOffset(0, 0);
    }

    /**
     * Layouts the child views of this page and subtracts the specified offset from all children.
     */
    protected final void layoutChildrenWithOffset(final int xOffset, final int yOffset) {
        Rect childRect = new Rect();
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            View child = getChildAt(i);
            Rect childBounds = getChildBounds(child, childRect);
            // The offset is subtracted from all sides: a child at left 100 with xOffset 40 is laid
            // out at 60.
            final int left = childBounds.left - xOffset;
            final int top = childBounds.top - yOffset;
            final int right = childBounds.right - xOffset;
            final int bottom = childBounds.bottom - yOffset;
            child.layout(left, top, right, bottom);
        }
    }

    /**
     * Gets the bounds of the child.
     *
     * @param outRect You can pass an existing rectangle as an optimization.
     * @return The page rect of the child or just its measured size if it has no PageLayoutParams.
     */
    @NonNull
    public final Rect getChildBounds(@NonNull View child, @Nullable Rect outRect) {
        int left = 0, top = 0, right, bottom;

        Object params = child.getLayoutParams();
        if (params instanceof PageLayoutParams) {
            PageLayoutParams layoutParams = (PageLayoutParams) params;

            // We need to update the screen rect for dynamic sized pages.
            if (layoutParams.sizeMode == PageLayoutParams.SizeMode.DYNAMIC)
                layoutParams.pageRect.updateScreenRect(pageMatrix);

            RectF childRect = layoutParams.pageRect.getScreenRect();
            if (layoutParams.alignment == PageLayoutParams.Alignment.CENTER) {
                final int cx = (int) childRect.centerX();
                final int cy = (int) childRect.centerY();

                // Integer halving: a measured width of 101 gives a half of 50, so the laid-out
                // width is 100.
                final int halfW = child.getMeasuredWidth() / 2;
                final int halfH = child.getMeasuredHeight() / 2;

                left = cx - halfW;
                top = cy - halfH;
                right = cx + halfW;
                bottom = cy + halfH;
            } else {
                left = (int) childRect.left;
                top = (int) childRect.top;

                right = left + child.getMeasuredWidth();
                bottom = top + child.getMeasuredHeight();
            }
        } else {
            // Children without page params sit at the origin with their measured size.
            right = child.getMeasuredWidth();
            bottom = child.getMeasuredHeight();
        }

        final Rect result;
        // Reusing outRect avoids an allocation per child during layout.
        if (outRect == null) {
            result = new Rect(left, top, right, bottom);
        } else {
            outRect.set(left, top, right, bottom);
            result = outRect;
        }
        return result;
    }

    /**
     * The parameters for page layout children.
     * <p>
     * A child is sized by a fixed {@link #size} if set, otherwise from the screen rect with
     * {@code sizeFromScreen = true}, otherwise by the screen rect of its page rect.
     */
    public static final class PageLayoutParams extends ViewGroup.LayoutParams {

        /**
         * Set to {@code TRUE} to enable sizing from screen coordinates.
         */
        public boolean sizeFromScreen = false;

        /**
         * A mode that says how the children should be scaled.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({SizeMode.DYNAMIC, SizeMode.FIXED})
        public @interface SizeMode {
            /**
             * Default: the screen rect is updated from the page rect before use.
             */
            final int DYNAMIC = 1;
            // The screen rect is kept as is and not recomputed from the page matrix before
            // measuring or layout.
            final int FIXED = 2;
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({Alignment.CENTER, Alignment.TOP_LEFT})
        public @interface Alignment {
            // CENTER places the measured size around the center of the screen rect; TOP_LEFT
            // starts at its top-left corner.
            final int CENTER = 1;
            final int TOP_LEFT = 2;
        }

        /**
         * The minimum size of the child.
         */
        @NonNull
        public Size minSize = new Size(0, 0);

        /**
         * The size mode that should be used for the child view.
         * The default is {@link SizeMode#DYNAMIC}.
         */
        @NonNull
        @SizeMode
        public int sizeMode = SizeMode.DYNAMIC;

        /**
         * A fixed size for the child. When set, it takes precedence over all other sizing.
         */
        @Nullable
        public Size size;

        /**
         * Specifies the alignment of the child. Defaults to {@link Alignment#TOP_LEFT}.
         */
        @Alignment
        public int alignment = Alignment.TOP_LEFT;

        @NonNull
        public final PageRect pageRect;

        public PageLayoutParams(@NonNull RectF pageRect, @SizeMode int sizeMode) {
            this(new PageRect(pageRect), sizeMode);
        }

        private PageLayoutParams(@NonNull PageRect pageRect, @NonNull @SizeMode int sizeMode) {
            // WRAP_CONTENT only fills the base fields; measureChild sizes page children from the
            // page rect instead.
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.pageRect = pageRect;
            // Overrides the field's default with the mode given by the caller.
            this.sizeMode = sizeMode;
        }

        public PageLayoutParams() {
            this(new PageRect(), SizeMode.DYNAMIC);
        }
    }
}
