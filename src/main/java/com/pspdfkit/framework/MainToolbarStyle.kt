/*
 * Resolves the main toolbar's background color, text color and popup theme once, in the
 * constructor, from the main toolbar style attributes, and exposes them read-only.
 */
package com.pspdfkit.framework

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import com.pspdfkit.R

/**
 * Class that encapsulates properties of the MainToolbar which are styled via XML.
 */
class MainToolbarStyle(private val context: Context) {

    var backgroundColor: Int = 0
        @ColorInt get
        private set

    var textColor: Int = 0
        @ColorInt get
        private set

    var popupTheme: Int = 0
        @StyleRes get
        private set

    init {
        val typedArray = context.getMainToolbarAttributes()

        // The background falls back to the theme's colorPrimary and then to the color resource.
        // The text color below has no theme fallback.
        backgroundColor = typedArray.getColor(
                context,
                R.styleable.pspdf__MainToolbar_pspdf__backgroundColor,
                R.attr.colorPrimary,
                R.color.pspdf__color)

        textColor = typedArray.getColor(
                context,
                R.styleable.pspdf__MainToolbar_pspdf__textColor,
                R.color.pspdf__color_white)

        // The popup theme defaults to the light AppCompat overlay when the style sets no resource
        // id.
        popupTheme = typedArray.getResourceId(
                R.styleable.pspdf__MainToolbar_pspdf__toolbarPopupTheme,
                R.style.ThemeOverlay_AppCompat_Light)

        // Recycle the typed array.
        typedArray.recycle()
    }
}
