// Stand-in for the PDF SDK's Strings.
package com.pspdfkit.framework.utilities;

public final class Strings {
    private Strings() {}

    public static boolean equal(String a, String b) { return a == null ? b == null : a.equals(b); }
}
