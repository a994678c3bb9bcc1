// Stand-in for the PDF SDK's DocumentSaveOptions.
package com.pspdfkit.document;

import java.util.EnumSet;

public class DocumentSaveOptions {
    private final String password;
    private final EnumSet<DocumentPermissions> permissions;
    private final PdfVersion pdfVersion;

    public DocumentSaveOptions(String password, EnumSet<DocumentPermissions> permissions, PdfVersion pdfVersion) {
        this.password = password;
        this.permissions = permissions;
        this.pdfVersion = pdfVersion;
    }

    public String getPassword() { return password; }
    public EnumSet<DocumentPermissions> getPermissions() { return permissions; }
    public PdfVersion getPdfVersion() { return pdfVersion; }
}
