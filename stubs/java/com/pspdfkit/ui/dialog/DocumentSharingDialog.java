// Stand-in for the PDF SDK's DocumentSharingDialog.
package com.pspdfkit.ui.dialog;

import androidx.fragment.app.FragmentManager;
import com.pspdfkit.document.sharing.SharingOptions;

public class DocumentSharingDialog extends BaseDocumentSharingDialog {
    private static final String TAG = "com.pspdfkit.ui.dialog.DocumentSharingDialog";

    /**
     * Ignores the configuration, unlike the SDK's dialog, which takes its file name and page
     * options from it.
     */
    public static void show(BaseDocumentSharingDialog dialog, FragmentManager fragmentManager, DocumentSharingDialogConfiguration configuration,
                            SharingDialogListener listener) {
        BaseDocumentSharingDialog shown = dialog != null ? dialog : new DocumentSharingDialog();
        shown.listener = listener;
        shown.show(fragmentManager, TAG);
    }

    public static void hide(FragmentManager fragmentManager) {
        BaseDocumentSharingDialog dialog = (BaseDocumentSharingDialog) fragmentManager.findFragmentByTag(TAG);
        if (dialog != null) dialog.dismiss();
    }

    public static boolean isVisible(FragmentManager fragmentManager) { return fragmentManager.findFragmentByTag(TAG) != null; }

    public static void restore(FragmentManager fragmentManager, SharingDialogListener listener) {
        BaseDocumentSharingDialog dialog = (BaseDocumentSharingDialog) fragmentManager.findFragmentByTag(TAG);
        if (dialog != null) dialog.listener = listener;
    }

    public interface SharingDialogListener {
        void onAccept(SharingOptions sharingOptions);
        void onDismiss();
    }
}
