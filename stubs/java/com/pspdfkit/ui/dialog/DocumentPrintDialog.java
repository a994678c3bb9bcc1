// Stand-in for the PDF SDK's DocumentPrintDialog.
package com.pspdfkit.ui.dialog;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import com.pspdfkit.document.printing.PrintOptions;

public class DocumentPrintDialog extends BaseDocumentPrintDialog {
    private static final String TAG = "com.pspdfkit.ui.dialog.DocumentPrintDialog";

    /**
     * Ignores the context, page numbers and document name, unlike the SDK's dialog, which shows
     * them; only the listener is passed on.
     */
    public static void show(BaseDocumentPrintDialog dialog, Context context, FragmentManager fragmentManager, int currentPage, int pageCount,
                            String documentName, PrintDialogListener listener) {
        BaseDocumentPrintDialog shown = dialog != null ? dialog : new DocumentPrintDialog();
        shown.listener = listener;
        shown.show(fragmentManager, TAG);
    }

    public static void hide(FragmentManager fragmentManager) {
        BaseDocumentPrintDialog dialog = (BaseDocumentPrintDialog) fragmentManager.findFragmentByTag(TAG);
        if (dialog != null) dialog.dismiss();
    }

    public static boolean isVisible(FragmentManager fragmentManager) { return fragmentManager.findFragmentByTag(TAG) != null; }

    public static void restore(FragmentManager fragmentManager, PrintDialogListener listener) {
        BaseDocumentPrintDialog dialog = (BaseDocumentPrintDialog) fragmentManager.findFragmentByTag(TAG);
        if (dialog != null) dialog.listener = listener;
    }

    public interface PrintDialogListener {
        void onAccept(PrintOptions printOptions);
        void onDismiss();
    }
}
