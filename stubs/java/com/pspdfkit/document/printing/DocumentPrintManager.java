// Stand-in for the PDF SDK's DocumentPrintManager.
package com.pspdfkit.document.printing;

import android.content.Context;
import com.pspdfkit.document.PdfDocument;

/** Printing renders the document's pages, which the stand-in cannot: print does nothing. */
public final class DocumentPrintManager {
    private static final DocumentPrintManager INSTANCE = new DocumentPrintManager();

    public static DocumentPrintManager get() { return INSTANCE; }

    public void print(Context context, PdfDocument document, PrintOptions options) {}
}
