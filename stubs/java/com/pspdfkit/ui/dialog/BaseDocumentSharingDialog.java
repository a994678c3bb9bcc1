// Stand-in for the PDF SDK's BaseDocumentSharingDialog.
package com.pspdfkit.ui.dialog;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDocumentSharingDialog extends DialogFragment {
    DocumentSharingDialog.SharingDialogListener listener;
}
