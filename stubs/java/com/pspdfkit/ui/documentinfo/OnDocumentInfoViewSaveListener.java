// Stand-in for the PDF SDK's OnDocumentInfoViewSaveListener.
package com.pspdfkit.ui.documentinfo;

import com.pspdfkit.document.PdfDocument;

public interface OnDocumentInfoViewSaveListener {
    void onDocumentInfoChangesSaved(PdfDocument document);
}
