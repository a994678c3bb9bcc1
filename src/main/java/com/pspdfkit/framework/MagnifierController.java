/*
 * Picks the magnifier once, at construction: the platform Magnifier on Android 9 (P) and later,
 * CompatMagnifier below that, or none when PdfConfiguration disables it. Every public method
 * returns at once when disabled, so a disabled controller holds neither magnifier. show() and
 * dismiss() go to whichever magnifier exists, while draw(), pause() and resume() only reach
 * CompatMagnifier. The host view has to call draw() from its own drawing, or the pre-P lens never
 * appears.
 */
package com.pspdfkit.framework;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.widget.Magnifier;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.utilities.Preconditions;

/**
 * Controller for the magnifier.
 */
public final class MagnifierController {

    private final boolean magnifierEnabled;

    @NonNull private final View view;

    private final boolean useNativeMagnifier;

    @Nullable private final CompatMagnifier compatMagnifier;

    @Nullable private final Magnifier nativeMagnifier;

    public MagnifierController(@NonNull View view, @NonNull PdfConfiguration pdfConfiguration) {
        Preconditions.checkNotNull(view, "View to magnify may not be null.");
        Preconditions.checkNotNull(pdfConfiguration, "PdfConfiguration may not be null.");

        this.view = view;
        // Read only here; later changes to the configuration do not affect this controller.
        this.magnifierEnabled = pdfConfiguration.isMagnifierEnabled();


        if (magnifierEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The native magnifier is only used from Android 9 onwards, before then we need to draw it ourselves.
                useNativeMagnifier = true;
                nativeMagnifier = new Magnifier(view);
                compatMagnifier = null;
            } else {
                nativeMagnifier = null;
                useNativeMagnifier = false;
                compatMagnifier = new CompatMagnifier(view);
            }
        } else {
            nativeMagnifier = null;
            compatMagnifier = null;
            useNativeMagnifier = false;
        }
    }

    @NonNull
    public View getView() {
        return view;
    }

    /**
     * Show the magnifier.
     *
     * @param sourceX source x coordinate
     * @param sourceY source y coordinate
     */
    @SuppressLint("NewApi")
    public void show(@FloatRange(from = 0) final float sourceX, @FloatRange(from = 0) final float sourceY) {
        if (!magnifierEnabled) {
            return;
        }
        // useNativeMagnifier is true only when the SDK check passed, which is why the NewApi lint
        // warning is suppressed and why the chosen field is non-null here.
        if (useNativeMagnifier) {
            nativeMagnifier.show(sourceX, sourceY);
        } else {
            compatMagnifier.show(sourceX, sourceY);
        }
    }

    /**
     * Dismiss the active magnifier.
     */
    @SuppressLint("NewApi")
    public void dismiss() {
        if (!magnifierEnabled) {
            return;
        }
        if (useNativeMagnifier) {
            nativeMagnifier.dismiss();
        } else {
            // Only clears visibility and invalidates; the captured bitmap stays until the next
            // show().
            compatMagnifier.hide();
        }
    }

    /**
     * To be called when the view is drawn. Draws the magnifier.
     *
     * @param canvas canvas to be drawn on
     */
    public void draw(final Canvas canvas) {
        if (!magnifierEnabled) {
            return;
        }
        // The platform magnifier renders on its own, so nothing is drawn into the canvas for it.
        if (!useNativeMagnifier) {
            compatMagnifier.draw(canvas);
        }
    }

    public void pause() {
        if (!magnifierEnabled) {
            return;
        }
        if (!useNativeMagnifier) {
            // Releases the overlay's resources; resume() reinitialises them through
            // initRenderScript().
            compatMagnifier.pause();
        }
    }

    public void resume() {
        if (!magnifierEnabled) {
            return;
        }
        if (!useNativeMagnifier) {
            compatMagnifier.resume();
        }
    }
}
