// Stand-in for the PDF SDK's DocumentPrintDialogFactory.
package com.pspdfkit.ui.dialog;

public interface DocumentPrintDialogFactory {
    BaseDocumentPrintDialog createDocumentPrintDialog();
}
