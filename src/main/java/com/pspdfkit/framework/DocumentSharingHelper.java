/*
 * Shares a PdfDocument for a host activity using a fixed ShareAction. When the license does not
 * allow document creation, share starts sharing at once with options holding only the document
 * name. Otherwise it shows a sharing dialog whose accept callback starts the share. Each started
 * share stores its DocumentSharingController, and attach and detach forward the activity to it.
 * When no controller exists, attach instead reconnects a sharing dialog still visible after
 * recreation, and dialogShowing backs isSharing.
 */
package com.pspdfkit.framework;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.sharing.DocumentSharingController;
import com.pspdfkit.document.sharing.DocumentSharingManager;
import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.document.sharing.SharingOptions;
import com.pspdfkit.ui.dialog.BaseDocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialogConfiguration;
import com.pspdfkit.ui.dialog.DocumentSharingDialogFactory;

/**
 * Internal helper class to avoid too much logic in the {@link com.pspdfkit.ui.PdfFragment}.
 */
public final class DocumentSharingHelper {

    @NonNull private final PdfDocument document;

    @IntRange(from = 0) private final int initialPageIndex;

    @Nullable private final String documentName;

    @Nullable private FragmentActivity activity;
    @Nullable private DocumentSharingDialogFactory dialogFactory;

    /**
     * Set by startSharing and never cleared here, so it keeps receiving attach and detach after
     * the share starts.
     */
    @Nullable private DocumentSharingController sharingController;

    @NonNull private final ShareAction shareAction;

    private boolean dialogShowing;

    public DocumentSharingHelper(@NonNull FragmentActivity activity,
                                 @NonNull PdfDocument document,
                                 @Nullable DocumentSharingDialogFactory dialogFactory,
                                 @NonNull ShareAction shareAction,
                                 @IntRange(from = 0) int initialPageIndex,
                                 @Nullable String documentName) {

        this.activity = activity;
        this.document = document;
        this.dialogFactory = dialogFactory;
        this.shareAction = shareAction;

        this.initialPageIndex = initialPageIndex;
        this.documentName = documentName;
    }

    public void attach(@NonNull FragmentActivity activity) {
        // The activity is always replaced, even if one is already set.
        this.activity = activity;
        // A started share takes precedence: the dialog is restored only when no controller exists
        // yet.
        if (sharingController != null) {
            sharingController.onAttach(activity);
        } else {
            if (DocumentSharingDialog.isVisible(activity.getSupportFragmentManager())) {
                // The restored dialog gets a new listener, so accepting it starts sharing with the
                // activity attached at that time.
                DocumentSharingDialog.restore(activity.getSupportFragmentManager(), createSharingListener());
                dialogShowing = true;
            }
        }
    }

    public void detach() {
        this.activity = null;
        if (sharingController != null) {
            sharingController.onDetach();
        }
    }

    public void share() {
        if (activity == null) {
            return;
        }

        // Without a license that allows document creation, share right away with default options.
        if (!Analytics.getLicense().isCreationAllowed()) {
            // No dialog is shown here; the options carry the document name, or an empty string
            // when none was given.
            SharingOptions options = new SharingOptions(documentName != null ? documentName : "");
            startSharing(options);
            return;
        }

        // The dialog is configured with the same action, document and starting page as this
        // helper.
        final DocumentSharingDialogConfiguration.Builder builder = new DocumentSharingDialogConfiguration.Builder(activity, shareAction, document, initialPageIndex);
        if (!TextUtils.isEmpty(documentName)) {
            builder.initialDocumentName(documentName);
        }

        // Determines whether the saving flow will be shown.
        builder.setSavingFlow(true, activity);

        // Make all pages the initially selected option.
        builder.setInitialPagesSpinnerAllPages(true);

        // Without a factory, a null dialog is passed to show.
        BaseDocumentSharingDialog dialog = dialogFactory != null ? dialogFactory.createDocumentSharingDialog() : null;
        // Set before showing so isSharing is true while the dialog is up; onAccept and onDismiss
        // clear it.
        dialogShowing = true;
        DocumentSharingDialog.show(dialog, activity.getSupportFragmentManager(), builder.build(), createSharingListener());
    }

    private void startSharing(@NonNull SharingOptions options) {
        if (activity == null) {
            return;
        }

        // Each call replaces the stored controller with the one for the new share.
        sharingController = DocumentSharingManager.shareDocument(activity, document, shareAction, options);

        // Logged once the share is handed off, recording the action used.
        Analytics.createEvent().event("share").param("action", shareAction.name()).send();
    }


    public boolean isSharing() {
        return dialogShowing;
    }

    @NonNull
    private DocumentSharingDialog.SharingDialogListener createSharingListener() {
        return new DocumentSharingDialog.SharingDialogListener() {
            @Override
            public void onAccept(@NonNull SharingOptions sharingOptions) {
                dialogShowing = false;
                startSharing(sharingOptions);
            }

            @Override
            public void onDismiss() {
                dialogShowing = false;
            }
        };
    }
}
