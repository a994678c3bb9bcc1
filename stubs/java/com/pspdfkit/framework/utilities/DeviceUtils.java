// Stand-in for the PDF SDK's DeviceUtils.
package com.pspdfkit.framework.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceUtils {
    private DeviceUtils() {}

    /** One screenful of pixels. */
    public static int getLowResPixelCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels * metrics.heightPixels;
    }
}
