// Stand-in for the PDF SDK's SharingOptionsProvider.
package com.pspdfkit.document.sharing;

import com.pspdfkit.document.PdfDocument;

public interface SharingOptionsProvider {
    SharingOptions createSharingOptions(PdfDocument document, int currentPage);
}
