// Stand-in for the PDF SDK's NativeLicense.
package com.pspdfkit.framework.jni;

import java.util.EnumSet;

/** The licence handle. It answers no to every feature: no licence key exists. */
public final class NativeLicense {
    private static final NativeLicense LICENSE = new NativeLicense();

    private NativeLicense() {}

    public static NativeLicense license() { return LICENSE; }

    public boolean supportsFeatures(EnumSet<NativeLicenseFeatures> features) { return false; }
}
