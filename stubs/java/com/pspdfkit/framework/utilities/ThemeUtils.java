// Stand-in for the PDF SDK's ThemeUtils.
package com.pspdfkit.framework.utilities;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

public final class ThemeUtils {
    private ThemeUtils() {}

    public static int getThemedBackgroundColor(Context context) {
        TypedValue value = new TypedValue();
        boolean isColor = context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
        return isColor ? value.data : Color.WHITE;
    }
}
