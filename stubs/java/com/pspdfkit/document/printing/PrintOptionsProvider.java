// Stand-in for the PDF SDK's PrintOptionsProvider.
package com.pspdfkit.document.printing;

import com.pspdfkit.document.PdfDocument;

public interface PrintOptionsProvider {
    PrintOptions createPrintOptions(PdfDocument document, int currentPage);
}
