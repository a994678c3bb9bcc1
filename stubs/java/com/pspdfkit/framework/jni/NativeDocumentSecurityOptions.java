// Stand-in for the PDF SDK's NativeDocumentSecurityOptions.
package com.pspdfkit.framework.jni;

public final class NativeDocumentSecurityOptions {
    public final String userPassword, ownerPassword, encryptionAlgorithm;
    public final int keyLength, permissions;
    public final NativePDFVersion pdfVersion;

    public NativeDocumentSecurityOptions(String userPassword, String ownerPassword, int keyLength, int permissions, NativePDFVersion pdfVersion,
                                         String encryptionAlgorithm) {
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
        this.keyLength = keyLength;
        this.permissions = permissions;
        this.pdfVersion = pdfVersion;
        this.encryptionAlgorithm = encryptionAlgorithm;
    }
}
