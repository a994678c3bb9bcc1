// Stand-in for the PDF SDK's LoadingView.
package com.pspdfkit.framework;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A throbber over the themed background, with a progress bar once one is prepared. */
public class LoadingView extends FrameLayout {
    private final Integer loadingDrawable;
    private final ProgressBar throbber;
    private ProgressBar progressBar;
    private double loadingProgress;

    public LoadingView(Context context, Integer loadingDrawable, int backgroundColor, boolean invertColors, boolean toGrayscale) {
        super(context);
        this.loadingDrawable = loadingDrawable;
        setBackgroundColor(backgroundColor);
        throbber = new ProgressBar(context);
        addView(throbber, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getThrobber() { return throbber; }
    public ProgressBar getProgressBar() { return progressBar; }
    public boolean hasLoadingDrawable() { return loadingDrawable != null; }
    public double getLoadingProgress() { return loadingProgress; }

    public void setLoadingProgress(double progress) {
        loadingProgress = progress;
        if (progressBar != null) progressBar.setProgress((int) (progress * 100));
    }

    public void prepareProgressBar() {
        if (progressBar != null) return;
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void hideAnimated() { animate().alpha(0f); }
}
