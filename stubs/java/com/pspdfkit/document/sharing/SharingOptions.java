// Stand-in for the PDF SDK's SharingOptions.
package com.pspdfkit.document.sharing;

public class SharingOptions {
    private final String documentName;

    public SharingOptions(String documentName) { this.documentName = documentName; }
}
