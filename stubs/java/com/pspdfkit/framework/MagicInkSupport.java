// Stand-in for the PDF SDK's MagicInkSupport.
package com.pspdfkit.framework;

/** Magic ink needs the native shape detector, which the stand-in lacks. */
public final class MagicInkSupport {
    private MagicInkSupport() {}

    public static boolean isAvailable() { return false; }
}
