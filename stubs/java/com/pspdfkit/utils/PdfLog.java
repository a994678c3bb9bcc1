// Stand-in for the PDF SDK's PdfLog.
package com.pspdfkit.utils;

import android.util.Log;

public final class PdfLog {
    private PdfLog() {}

    public static void d(String tag, String message, Object... args) { Log.d(tag, format(message, args)); }
    public static void w(String tag, String message, Object... args) { Log.w(tag, format(message, args)); }
    public static void w(String tag, Throwable throwable, String message, Object... args) { Log.w(tag, format(message, args), throwable); }
    public static void e(String tag, String message, Object... args) { Log.e(tag, format(message, args)); }
    public static void e(String tag, Throwable throwable, String message, Object... args) { Log.e(tag, format(message, args), throwable); }

    private static String format(String message, Object... args) {
        return args.length == 0 || message == null ? String.valueOf(message) : String.format(message, args);
    }
}
