// Stand-in for the PDF SDK's LocalizationUtils.
package com.pspdfkit.framework.utilities;

import android.content.Context;
import android.view.View;

public final class LocalizationUtils {
    private LocalizationUtils() {}

    public static String getQuantityString(Context context, int pluralsRes, View view, int quantity, Object[] args) {
        return context.getResources().getQuantityString(pluralsRes, quantity, args);
    }

    public static String formatString(Context context, int stringRes, View view, Object... args) { return context.getString(stringRes, args); }
}
