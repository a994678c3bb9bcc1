// Stand-in for the PDF SDK's BaseDocumentPrintDialog.
package com.pspdfkit.ui.dialog;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDocumentPrintDialog extends DialogFragment {
    DocumentPrintDialog.PrintDialogListener listener;
}
