/*
 * Prints a PdfDocument for a host activity. It prints either directly, with options from a
 * PrintOptionsProvider, or through a print dialog whose listener prints once the user accepts.
 * attach and detach track the current activity, and attach reconnects a dialog that is still
 * visible after recreation. The printDialogShowing flag is set when the dialog is shown or
 * restored and cleared by the listener's accept and dismiss callbacks; isPrinting reports it.
 */
package com.pspdfkit.framework;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.printing.DocumentPrintManager;
import com.pspdfkit.document.printing.PrintOptions;
import com.pspdfkit.document.printing.PrintOptionsProvider;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.utilities.AnnotationUtils;
import com.pspdfkit.ui.dialog.BaseDocumentPrintDialog;
import com.pspdfkit.ui.dialog.DocumentPrintDialog;
import com.pspdfkit.ui.dialog.DocumentPrintDialogFactory;

/** Internal helper class to avoid too much logic in the {@link com.pspdfkit.ui.PdfFragment}. */
public final class DocumentPrintHelper {

    @NonNull private final PdfDocument document;

    /**
     * The page where the print dialog and the options provider start; annotated as non-negative.
     */
    @IntRange(from = 0) private final int initialPageIndex;

    @Nullable private final String documentName;

    /**
     * Null between detach and attach; print and hide do nothing while it is null.
     */
    @Nullable private FragmentActivity activity;
    @Nullable private DocumentPrintDialogFactory dialogFactory;

    @Nullable private final PrintOptionsProvider optionsProvider;

    private boolean printDialogShowing;

    public DocumentPrintHelper(
            @NonNull FragmentActivity activity,
            @NonNull PdfDocument document,
            @Nullable DocumentPrintDialogFactory dialogFactory,
            @Nullable PrintOptionsProvider optionsProvider,
            @IntRange(from = 0) int initialPage,
            @Nullable String documentName) {

        this.activity = activity;
        this.document = document;
        this.dialogFactory = dialogFactory;
        this.optionsProvider = optionsProvider;

        this.initialPageIndex = initialPage;
        this.documentName = documentName;
    }

    public void attach(@NonNull FragmentActivity activity) {
        // Takes effect only after detach has cleared the activity; the constructor already sets
        // one, so calling attach without a prior detach is ignored.
        if (this.activity != null) {
            return;
        }
        this.activity = activity;

        if (DocumentPrintDialog.isVisible(activity.getSupportFragmentManager())) {
            // Restoring installs a fresh listener bound to the new activity, because the old
            // listener captured the previous one.
            DocumentPrintDialog.restore(activity.getSupportFragmentManager(), createPrintListener(activity));
            printDialogShowing = true;
        }
    }

    public void detach() {
        this.activity = null;
    }

    public void print() {
        if (activity == null) {
            // This is bad as something called this method without an attached activity.
            return;
        }

        // The license check runs before either print path and throws rather than returning.
        if (!Analytics.getLicense().isCreationAllowed()) {
            throw new InvalidPSPDFKitLicenseException(
                    "Your current license does not allow creation of new PDF documents. This is mandatory for printing to " +
                            "work!");
        }

        if(optionsProvider != null) {
            // Provider options skip the dialog entirely; a null result falls through to the dialog
            // below.
            PrintOptions printOptions = optionsProvider.createPrintOptions(document, initialPageIndex);
            if (printOptions != null) {
                DocumentPrintManager.get().print(activity, document, printOptions);
                return;
            }
        }

        // Use a custom printing dialog from the factory, if one is set.
        BaseDocumentPrintDialog printDialog = dialogFactory != null ? dialogFactory.createDocumentPrintDialog() : null;
        // Set before show, so isPrinting is already true while the dialog comes up.
        printDialogShowing = true;
        // Without an explicit name, the dialog gets a default file name derived from the document.
        DocumentPrintDialog.show(
                printDialog,
                activity,
                activity.getSupportFragmentManager(),
                initialPageIndex,
                document.getPageCount(),
                documentName == null ? AnnotationUtils.getDefaultFileName(activity, document) : documentName,
                createPrintListener(activity));
    }

    public void hide() {
        if (activity == null) {
            return;
        }

        // Only hides the dialog; printDialogShowing is cleared by the listener callbacks, not
        // here.
        DocumentPrintDialog.hide(activity.getSupportFragmentManager());
    }

    public boolean isPrinting() {
        return printDialogShowing;
    }

    @NonNull
    private DocumentPrintDialog.PrintDialogListener createPrintListener(@NonNull final FragmentActivity activity) {
        return new DocumentPrintDialog.PrintDialogListener() {
            @Override
            public void onAccept(@NonNull PrintOptions printOptions) {
                // Cleared before printing, so isPrinting is false once the user has accepted.
                printDialogShowing = false;
                // User pressed the print button.
                DocumentPrintManager.get().print(activity, document, printOptions);

                // Records the annotation processing mode chosen for this print.
                Analytics.createEvent().event("print")
                        .param("processing_mode", printOptions.getAnnotationProcessingMode().name())
                        .send();
            }

            @Override
            public void onDismiss() {
                printDialogShowing = false;
            }
        };
    }
}
