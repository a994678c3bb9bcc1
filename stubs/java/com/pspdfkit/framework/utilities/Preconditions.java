// Stand-in for the PDF SDK's Preconditions.
package com.pspdfkit.framework.utilities;

public final class Preconditions {
    private Preconditions() {}

    public static void checkNotNull(Object value, String message) { if (value == null) throw new NullPointerException(message); }

    public static void checkArgument(boolean condition, String message) { if (!condition) throw new IllegalArgumentException(message); }
}
