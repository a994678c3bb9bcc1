/*
 * Draws the page at the current zoom as a grid of bitmap tiles, each half the screen's width and
 * height. computeTileGrid lays a grid of cells over the scaled page, and refreshTiles or
 * updateTiles create a Tile for each cell that meets visibleRect. Each Tile renders through
 * BitmapLoader, and its result arrives on the main thread in TileSuccessConsumer. When the zoom
 * changes and every current tile is ready, those tiles become backupTiles and are drawn scaled to
 * the new zoom until the new set is complete. onBind must run before draw or update, and recycle
 * releases every tile.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import com.pspdfkit.framework.PageLayout.PageRequest;
import com.pspdfkit.framework.PdfView.RenderQuality;
import com.pspdfkit.framework.TileRenderOptions.TileRequestBuilder;
import com.pspdfkit.framework.utilities.ConfigurationUtils;
import com.pspdfkit.framework.utilities.Disposables;
import com.pspdfkit.framework.utilities.ObjectPool;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class TileSubview extends PdfView.PageViewComponent implements Recyclable {

    private final int tileWidth;
    private final int tileHeight;
    /**
     * Tiles rendered at currentScale; each holds its own copy of a grid cell's bounds.
     */
    @NonNull private List<Tile> tiles;
    @NonNull private final Paint paint = new Paint();
    /**
     * The last complete tile set, kept with the zoom it was rendered at in backupScale; while it
     * is not empty, draw shows it instead of tiles.
     */
    @Nullable private List<Tile> backupTiles;
    /**
     * Grid cells in zoomed page pixels, taken from rectPool and given back by recycleTileRects
     * before each regrid; Tile copies its rect, so giving the rects back leaves live tiles
     * untouched.
     */
    @NonNull private final List<Rect> tileRects;
    @NonNull private final Rect visibleRect = new Rect();
    /**
     * Zero means no tile set exists; draw and update both test for it.
     */
    private float currentScale = 0f;
    private float backupScale = 0f;

    @NonNull private final PdfConfiguration configuration;
    @Nullable private PageRenderConfiguration renderConfig;

    private boolean grayscale;
    private boolean redactionAnnotationPreviewEnabled;

    private ObjectPool<Rect> rectPool = new ObjectPool<>(Rect::new);

    public TileSubview(
            @NonNull PdfView parent,
            @NonNull PdfConfiguration configuration,
            @NonNull DisplayMetrics displayMetrics) {
        super(parent);
        this.configuration = configuration;
        tiles = new ArrayList<>(9);
        tileRects = new ArrayList<>(18);
        visibleRect.set(parent.getLocalVisibleRect());
        // For example, a 1080x1920 display gives 540x960 tiles; the bitmap pool, from which each
        // Tile gets its bitmap, is told the same size.
        tileWidth = displayMetrics.widthPixels / 2;
        tileHeight = displayMetrics.heightPixels / 2;

        Analytics.getBitmapPool().setTileSize(tileWidth, tileHeight);
    }

    @Override
    public final void onBind(@NonNull PageRequest state) {
        super.onBind(state);

        // Each Tile's request builder reads renderConfig, so a page must be bound before any tile
        // is created.
        renderConfig = ConfigurationUtils.getPageRenderConfiguration(configuration, state.getDocument());
    }

    public final boolean draw(Canvas canvas) {
        if (state == null) {
            throw new IllegalStateException(
                    "Trying to draw the TileSubview while the State is not initialized, meaning that the view was never bound "
                            + "to the page, or already recycled.");
        }

        if (!pdfView.isLayoutReady()) {
            return false;
        }

        // The backup set always wins while it exists, and it holds only tiles that were all ready
        // when it was kept. Scale example: backup rendered at zoom 2.0 with the zoom now 3.0 draws
        // at 1.5x.
        if (backupTiles != null && !backupTiles.isEmpty() && backupScale != 0) {
            final float scale = state.getZoomScale() / backupScale;
            canvas.save();
            canvas.scale(scale, scale);
            for (Tile t : backupTiles) {
                if (t.ready) {
                    canvas.drawBitmap(t.bitmap, t.bounds.left, t.bounds.top, paint);
                }
            }
            canvas.restore();
            return true;
        } else if (!tiles.isEmpty() && currentScale != 0) {
            // updateTiles and refreshTiles set currentScale to the zoom, so this is usually 1
            // until the zoom moves again.
            final float scale = state.getZoomScale() / currentScale;
            canvas.save();
            canvas.scale(scale, scale);
            for (Tile t : tiles) {
                if (t.ready) {
                    // Tiles whose render has not finished are skipped, leaving that area to
                    // whatever was drawn beneath.
                    canvas.drawBitmap(t.bitmap, t.bounds.left, t.bounds.top, paint);
                }
            }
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

    @Override
    public final void recycle() {
        super.recycle();
        releaseTiles();
    }

    private void releaseTiles() {
        clearBackupTiles();

        // Only a repaint is needed if something that was drawn has been removed.
        final boolean needInvalidate = !tiles.isEmpty();
        for (Tile t : tiles) {
            t.recycle();
        }

        tiles.clear();
        recycleTileRects();
        currentScale = 0f;

        if (needInvalidate) {
            ViewCompat.postInvalidateOnAnimation(pdfView);
        }
    }

    // Re-creates the tiles for the current visible rect once the layout is ready.
    public final void updateVisibleRect() {
        // Until the layout is ready the local visible rect can't be used, so nothing changes.
        if (pdfView.isLayoutReady()) {
            visibleRect.set(pdfView.getLocalVisibleRect());
            refreshTiles();
        }
    }

    // Refreshes, updates or releases the tiles depending on visibility and zoom.
    public final void update(boolean renderOnGlobalLayout) {
        if (state == null) {
            throw new IllegalStateException(
                    "Trying to update the TileSubview while the State is not initialized, meaning that the view was never bound "
                            + "to the page, or already recycled.");
        }

        final boolean visible = pdfView.getParentView().isPageVisible();
        final Rect localVisibleRect = pdfView.getLocalVisibleRect();
        visibleRect.set(localVisibleRect);
        // Above 0.9 the tiles are kept unless panning; above 1.1 they are kept even while panning.
        final boolean zoomedEnough = state.getZoomScale() > 0.9f;
        final boolean zoomedTooMuch = state.getZoomScale() > 1.1f;
        final boolean isPanning = pdfView.getParentView().getParentView().isPanning();
        // True when the zoom moved since the tiles were rendered; zero is excluded because then no
        // tiles exist to redraw.
        final boolean needsRedraw =
                (currentScale != state.getZoomScale() && currentScale != 0f);

        // Outcomes: visible and zoom > 1.1, or zoom > 0.9 and not panning, re-tiles on a zoom
        // change (only when renderOnGlobalLayout) or else updates tiles; visible, zoom <= 0.9 and
        // not panning keeps everything; panning at zoom <= 1.1 or a hidden page releases all
        // tiles.
        if (visible) {
            if (zoomedTooMuch || (zoomedEnough && !isPanning)) {
                if (needsRedraw) {
                    if (renderOnGlobalLayout) {
                        refreshTiles();
                    }
                } else {
                    updateTiles();
                }
                return;
            }
            if (!isPanning) {
                return;
            }
        }

        releaseTiles();
    }

    private void clearBackupTiles() {
        if (backupTiles == null) {
            return;
        }
        for (Tile t : backupTiles) {
            t.recycle();
        }
        backupTiles.clear();
        backupScale = 0f;
    }

    private void refreshTiles() {
        if (state == null) {
            return;
        }

        // An empty list also counts as ready. A complete set replaces the backup. An incomplete
        // set is dropped, so the older complete backup keeps showing.
        if (allTilesReady()) {
            clearBackupTiles();
            backupTiles = tiles;
            backupScale = currentScale;
        } else {
            for (Tile t : tiles) {
                t.recycle();
            }
            tiles.clear();
            // backupTiles stays unaffected
        }

        // A new list is needed because the old list object may now be backupTiles.
        tiles = new ArrayList<>(9);
        computeTileGrid();
        // currentScale must be set before render, which reads it to size the full page.
        currentScale = state.getZoomScale();
        for (Rect r : tileRects) {
            if (Rect.intersects(r, visibleRect)) {
                Tile t = new Tile(r);
                tiles.add(t);
                t.render();
            }
        }
    }

    private boolean allTilesReady() {
        for (Tile t : tiles) {
            if (!t.ready) {
                return false;
            }
        }
        return true;
    }

    private void updateTiles() {
        if (state == null) {
            return;
        }

        if (tiles.isEmpty()) {
            refreshTiles();
            return;
        }

        // Update the scale
        currentScale = state.getZoomScale();

        // Filter out the tiles not visible anymore, and add the new ones that are on the rect
        boolean anyRecycled = false;
        // Bounds of kept tiles; contains compares by Rect.equals, so a cell equal to a kept tile's
        // bounds is not created twice. The grid itself is the one from the last computeTileGrid.
        List<Rect> ready = new ArrayList<>();
        Iterator<Tile> it = tiles.iterator();
        while (it.hasNext()) {
            Tile t = it.next();
            if (!Rect.intersects(t.bounds, visibleRect)) {
                // The tile is outside the visible rect, recycle it
                t.recycle();
                it.remove();
                anyRecycled = true;
            } else {
                // tile is good, keep it
                ready.add(t.bounds);
            }
        }
        // Add the new tiles on the intersection
        for (Rect r : tileRects) {
            if (Rect.intersects(r, visibleRect) && !ready.contains(r)) {
                // if this is a new tile, create it and render it
                Tile t = new Tile(r);
                tiles.add(t);
                t.render();
            }
        }

        if (anyRecycled) {
            ViewCompat.postInvalidateOnAnimation(pdfView);
        }
    }

    private void computeTileGrid() {
        if (state == null) {
            return;
        }

        recycleTileRects();
        // The grid starts half a tile before the visible rect. If that is positive, it is moved
        // back by whole tiles to zero or below. Example: tileWidth 540 and left 1000 give 730,
        // then 730 - (1 + 1) * 540 = -350. A left of 0 gives -270 and is kept.
        int baseX = visibleRect.left - tileWidth / 2;
        int baseY = visibleRect.top - tileHeight / 2;

        if (baseX > 0) {
            baseX -= (baseX / tileWidth + 1) * tileWidth;
        }
        if (baseY > 0) {
            baseY -= (baseY / tileHeight + 1) * tileHeight;
        }

        final float scale = state.getZoomScale();
        final int width = (int) (state.getPageSize().width * scale);
        final int height = (int) (state.getPageSize().height * scale);

        // Enough columns to reach past the scaled page's right edge: baseX -350, width 2000 and
        // tile 540 give (350 + 2000) / 540 + 1 = 5 columns, spanning -350 to 2350.
        int nx = (Math.abs(baseX) + width) / tileWidth + 1;
        int ny = (Math.abs(baseY) + height) / tileHeight + 1;

        for (int i = 0; i < nx; ++i) {
            for (int j = 0; j < ny; ++j) {

                final int x = baseX + i * tileWidth;
                final int y = baseY + j * tileHeight;
                // Rects come from the pool and go back only through recycleTileRects.
                final Rect next = rectPool.acquire();
                next.set(x, y, x + tileWidth, y + tileHeight);
                tileRects.add(next);
            }
        }
    }

    private void recycleTileRects() {
        // Every grid rect goes back to the pool, and the list drops its references.
        rectPool.release(tileRects);
        tileRects.clear();
    }

    /**
     * One grid cell: a pooled bitmap taken at construction and given back on recycle, and a render
     * subscription. ready turns true only when the success handler has stored a rendered bitmap.
     */
    private final class Tile {

        @NonNull private final Rect bounds;
        private final TileRequestBuilder requestBuilder;
        @NonNull private final Consumer<Bitmap> successHandler;
        @NonNull private final Consumer<Throwable> errorHandler;
        @Nullable private Disposable tileDisposable;
        Bitmap bitmap;
        boolean ready = false;

        Tile(@NonNull Rect r) {
            bounds = new Rect(r);

            bitmap = Analytics.getBitmapPool().obtainTileBitmap();

            errorHandler = new TileErrorConsumer(r);
            // The success handler holds weak references, so a pending render does not by itself
            // keep the tile or the subview reachable.
            successHandler = new TileSuccessConsumer(TileSubview.this, this);

            requestBuilder =
                    new TileRequestBuilder(state.getDocument(), state.getPageIndex())
                            .setRenderConfiguration(renderConfig)
                            .setBitmap(bitmap)
                            .setWidth(bitmap.getWidth())
                            .setHeight(bitmap.getHeight())
                            .setOffsetX(-r.left)
                            .setOffsetY(-r.top);
        }

        final void render() {
            // Cancel any renders currently running.
            cancelRender();

            if (state == null) {
                throw new IllegalStateException(
                        "Trying to render the tile in TileSubview while the State is not initialized, meaning that the view was never bound "
                                + "to the page, or already recycled.");
            }

            // Pick the render priority depending on how much of the page is visible.
            final int renderWidth = (int) (state.getPageSize().width * currentScale);
            final int renderHeight = (int) (state.getPageSize().height * currentScale);
            // Detail when 1.2 times the visible size exceeds the rendered page in either
            // dimension. Example: visible 1080 wide and page 1200 wide gives 1296 > 1200, so
            // priority 3; a 3000-wide page gives priority 10 unless the height qualifies.
            final boolean isDetail =
                    visibleRect.width() * 1.2f > renderWidth
                            || visibleRect.height() * 1.2f > renderHeight;

            // And finally render the tile.
            tileDisposable =
                    BitmapLoader.load(
                                    requestBuilder
                                            .setPriority(isDetail ? 3 : 10)
                                            .setFullPageWidth(renderWidth)
                                            .setFullPageHeight(renderHeight)
                                            .setPageRenderOptions(state.getPageRenderOptions())
                                            .setPageRenderExtras(state.getPageRenderExtras())
                                            .setGrayscale(grayscale)
                                            .setRedactionAnnotationPreviewEnabled(redactionAnnotationPreviewEnabled)
                                            .build())
                            .delaySubscription(100L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(successHandler, errorHandler);
        }

        private void cancelRender() {
            tileDisposable = Disposables.disposeAndRun(tileDisposable, null);
            // Resetting ready makes draw skip this tile until a new render succeeds.
            ready = false;
        }

        final void recycle() {
            cancelRender();
            // The bitmap goes back to the pool. ready was cleared by cancelRender, so draw will
            // not touch the nulled bitmap.
            Analytics.getBitmapPool().recycleBitmap(bitmap);
            bitmap = null;
        }
    }

    private static final class TileSuccessConsumer implements Consumer<Bitmap> {

        WeakReference<Tile> tileRef;
        WeakReference<TileSubview> ownerRef;

        TileSuccessConsumer(@NonNull TileSubview owner, @NonNull Tile tile) {
            ownerRef = new WeakReference<>(owner);
            tileRef = new WeakReference<>(tile);
        }

        @Override
        public void accept(@NonNull Bitmap bitmap) throws Exception {
            final Tile tile = tileRef.get();
            final TileSubview owner = ownerRef.get();

            if (tile != null && owner != null) {
                // The emitted bitmap replaces the tile's bitmap.
                tile.bitmap = bitmap;
                tile.ready = true;

                // Once every current tile is ready, the backup is dropped and the page is reported
                // as rendered in detail; this can repeat on later successes.
                if (owner.allTilesReady()) {
                    owner.clearBackupTiles(); // All current tiles are ready, the backup is no longer drawn.
                    owner.pdfView.notifyPageRendered(RenderQuality.Detail);
                    ViewCompat.postInvalidateOnAnimation(owner.pdfView);
                }

                // Repaints on every success, so a newly ready tile shows even while others are
                // pending.
                ViewCompat.postInvalidateOnAnimation(owner.pdfView);
            }
        }
    }

    private static final class TileErrorConsumer implements Consumer<Throwable> {
        private final Rect r;

        TileErrorConsumer(Rect r) {
            this.r = r;
        }

        @Override
        public void accept(@NonNull Throwable throwable) throws Exception {
            // The failure is only logged; the tile stays not ready and draw keeps skipping it.
            PdfLog.e(
                    "PSPDFKit.PdfView",
                    "Failed when trying to render a tile at position "
                            + r.toString()
                            + ", reason: "
                            + throwable.getMessage());
        }
    }
}
