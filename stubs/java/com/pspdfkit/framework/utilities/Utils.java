// Stand-in for the PDF SDK's Utils.
package com.pspdfkit.framework.utilities;

import android.os.Looper;

public final class Utils {
    private Utils() {}

    public static boolean isNotOnUiThread() { return Looper.myLooper() != Looper.getMainLooper(); }
}
