package com.pspdfkit.framework

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat

/**
 * Reads a color from the typed array. Falls back to the color of the given theme attribute and then to the
 * default color resource.
 */
fun TypedArray.getColor(
        context: Context,
        @StyleableRes index: Int,
        @AttrRes attr: Int,
        @ColorRes defaultColor: Int
): Int {

    // Only colour-like values are read from the array; anything else, such as a dimension, falls
    // through to the theme attribute.
    if (this.hasValue(index) && isColorType(index)) {
        return this.getColor(index, Color.TRANSPARENT)
    }

    val value = TypedValue()

    // With resolveRefs set to true, references are followed and the final data is returned as the
    // colour.
    if (context.theme.resolveAttribute(attr, value, true)) {
        return value.data
    }

    return ContextCompat.getColor(context, defaultColor)
}

/**
 * Reads a color from the typed array, falling back to the default color resource.
 */
fun TypedArray.getColor(
        context: Context,
        @StyleableRes index: Int,
        @ColorRes defaultColor: Int
): Int {

    return if (this.hasValue(index) && isColorType(index)) {
        this.getColor(index, Color.TRANSPARENT)
    } else ContextCompat.getColor(context, defaultColor)
}

/**
 * A string is accepted because getColor can parse a value such as "#ff0000".
 */
private fun TypedArray.isColorType(@StyleableRes index: Int): Boolean {

    val value = TypedValue()
    val result = getValue(index, value)

    return (result && (value.type == TypedValue.TYPE_NULL
            || value.type >= TypedValue.TYPE_FIRST_INT
            && value.type <= TypedValue.TYPE_LAST_INT
            || value.type == TypedValue.TYPE_STRING))
}
