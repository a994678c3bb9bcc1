/*
 * Resolves the contextual toolbar's four colors once, in the constructor, from the theme's
 * contextual toolbar style, and exposes them read-only. Each color comes from the style attribute
 * when it holds a color value. Otherwise the two background colors fall back to a theme attribute
 * and then to a fixed color resource.
 */
package com.pspdfkit.framework

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.pspdfkit.R

/**
 * Class that encapsulates properties of the ContextualToolbar which are styled via XML.
 */
class ContextualToolbarStyle(private val context: Context) {

    var backgroundColor: Int = 0
        @ColorInt get
        private set

    var submenuBackgroundColor: Int = 0
        @ColorInt get
        private set

    var iconsColor: Int = 0
        @ColorInt get
        private set

    var iconsColorActivated: Int = 0
        @ColorInt get
        private set

    init {
        // The theme can be null, so typedArray is nullable. In that case the run block below sets
        // every color directly from its color resource.
        val typedArray = context.theme?.obtainStyledAttributes(
                null,
                R.styleable.pspdf__ContextualToolbar,
                R.attr.pspdf__contextualToolbarStyle,
                R.style.PSPDFKit_ContextualToolbar
        )

        // apply returns the array itself, never null, so the run branch executes only when
        // typedArray is null.
        typedArray?.apply {
            backgroundColor = getColor(
                    context,
                    R.styleable.pspdf__ContextualToolbar_pspdf__backgroundColor,
                    R.attr.colorPrimaryDark,
                    R.color.pspdf__color_dark
            )

            submenuBackgroundColor = getColor(
                    context,
                    R.styleable.pspdf__ContextualToolbar_pspdf__submenuBackgroundColor,
                    R.attr.colorPrimary,
                    R.color.pspdf__color
            )

            // The icon colors have no theme-attribute fallback. The three-argument getColor goes
            // from the style attribute straight to the white color resource.
            iconsColor = getColor(context, R.styleable.pspdf__ContextualToolbar_pspdf__iconsColor,
                    R.color.pspdf__color_white
            )

            iconsColorActivated = getColor(
                    context,
                    R.styleable.pspdf__ContextualToolbar_pspdf__iconsColorActivated,
                    R.color.pspdf__color_white
            )
        } ?: run {
            backgroundColor = ContextCompat.getColor(context, R.color.pspdf__color_dark)
            submenuBackgroundColor = ContextCompat.getColor(context, R.color.pspdf__color)
            iconsColor = ContextCompat.getColor(context, R.color.pspdf__color_white)
            iconsColorActivated = ContextCompat.getColor(context, R.color.pspdf__color_white)
        }

        // Recycle the typed array if it isn't null.
        typedArray?.recycle()
    }
}
