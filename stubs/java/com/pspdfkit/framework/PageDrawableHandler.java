// Stand-in for the PDF SDK's PageDrawableHandler.
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;
import java.util.ArrayList;
import java.util.List;

/** Keeps the page's drawable providers; the providers give no drawables here, so nothing is drawn. */
public class PageDrawableHandler {
    private List<PdfDrawableProvider> providers = new ArrayList<>();

    public PageDrawableHandler(PdfView view) {}

    public void onBind(PageLayout.PageRequest state) {}
    public void recycle() { providers = new ArrayList<>(); }
    public void draw(Canvas canvas) {}
    public boolean handleDrawable(Drawable drawable) { return false; }
    public void refresh() {}
    public void applyDrawableProviders(List<PdfDrawableProvider> providers) { this.providers = new ArrayList<>(providers); }
}
