// Stand-in for the PDF SDK's NativePDFVersion.
package com.pspdfkit.framework.jni;

public final class NativePDFVersion {
    public final byte major, minor;

    public NativePDFVersion(byte major, byte minor) {
        this.major = major;
        this.minor = minor;
    }
}
