// Stand-in for the PDF SDK's DocumentSharingDialogFactory.
package com.pspdfkit.ui.dialog;

public interface DocumentSharingDialogFactory {
    BaseDocumentSharingDialog createDocumentSharingDialog();
}
