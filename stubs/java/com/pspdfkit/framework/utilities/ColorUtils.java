// Stand-in for the PDF SDK's ColorUtils.
package com.pspdfkit.framework.utilities;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {}

    public static int getSecondaryColor(int color) { return withAlpha(color, 0xB3); }
    public static int getSecondaryTextColor(int color) { return withAlpha(color, 0x8A); }

    /** The colour darkened by a fifth. */
    public static int getBorderColor(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
    }

    private static int withAlpha(int color, int alpha) { return (color & 0x00FFFFFF) | (alpha << 24); }
}
