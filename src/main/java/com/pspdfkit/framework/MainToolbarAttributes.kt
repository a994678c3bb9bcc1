/*
 * Reads the main toolbar's style attributes from the theme, using its default style attribute and
 * default style. Callers own the returned TypedArray and must recycle it, as getToolbarTheme does
 * after reading.
 */
package com.pspdfkit.framework

import android.content.Context
import android.content.res.TypedArray
import com.pspdfkit.R

fun getToolbarTheme(context: Context): Int {
    val attributes = context.obtainAttributes()
    val resId = attributes.getResourceId(
            R.styleable.pspdf__MainToolbar_pspdf__toolbarTheme,
            R.style.ThemeOverlay_AppCompat_Dark_ActionBar
    )
    attributes.recycle()
    return resId
}

fun Context.getMainToolbarAttributes(): TypedArray {
    return this.obtainAttributes();
}

private fun Context.obtainAttributes(): TypedArray {
    return theme.obtainStyledAttributes(
            null,
            R.styleable.pspdf__MainToolbar,
            R.attr.pspdf__mainToolbarStyle,
            R.style.PSPDFKit_MainToolbar
    )
}
