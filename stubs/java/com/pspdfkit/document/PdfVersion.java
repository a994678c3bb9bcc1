// Stand-in for the PDF SDK's PdfVersion.
package com.pspdfkit.document;

public final class PdfVersion {
    private final int majorVersion;
    private final int minorVersion;

    public PdfVersion(int majorVersion, int minorVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    public int getMajorVersion() { return majorVersion; }
    public int getMinorVersion() { return minorVersion; }

    /** 40-bit keys before PDF 1.4, 128-bit from 1.4 on. */
    public int getMaxEncryptionKeyLength() { return majorVersion > 1 || minorVersion >= 4 ? 128 : 40; }
}
