/*
 * Shares a PdfDocument to a chosen ShareTarget, taking the share action from that target. share
 * checks the license first. It then lets a SharingOptionsProvider supply options that skip the
 * dialog, and otherwise shows a sharing dialog whose accept callback starts the share. Each
 * started share stores a DocumentSharingController that attach and detach forward the activity to.
 * Without one, attach reconnects a dialog still visible after recreation, while dialogShowing
 * backs isSharing and hide closes the dialog.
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
import com.pspdfkit.document.sharing.ShareTarget;
import com.pspdfkit.document.sharing.SharingOptions;
import com.pspdfkit.document.sharing.SharingOptionsProvider;
import com.pspdfkit.ui.dialog.BaseDocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialogConfiguration;
import com.pspdfkit.ui.dialog.DocumentSharingDialogFactory;

/**
 * Internal helper class to avoid too much logic in the {@link com.pspdfkit.ui.PdfFragment}.
 */
public final class TargetSharingHelper {

    @NonNull private final PdfDocument document;

    @IntRange(from = 0) private final int initialPageIndex;

    @Nullable private final String documentName;

    @Nullable private FragmentActivity activity;
    @Nullable private final DocumentSharingDialogFactory dialogFactory;
    /**
     * Replaced by each startSharing call and kept so attach and detach reach the current share.
     */
    @Nullable private DocumentSharingController sharingController;

    /**
     * Optional source of options; when it returns options, the dialog is never shown.
     */
    @Nullable private SharingOptionsProvider optionsProvider;

    // Target the document is shared to; the share action is taken from it.
    @Nullable private final ShareTarget shareTarget;

    /**
     * Copied from the target in the constructor, so it matches shareTarget's action.
     */
    @NonNull private final ShareAction shareAction;

    private boolean dialogShowing;

    public TargetSharingHelper(@NonNull FragmentActivity activity,
            @NonNull PdfDocument document,
            @Nullable DocumentSharingDialogFactory dialogFactory,
            @Nullable SharingOptionsProvider optionsProvider,
            @NonNull ShareTarget target,
            @IntRange(from = 0) int initialPageIndex,
            @Nullable String documentName) {

        this.activity = activity;
        this.document = document;
        this.dialogFactory = dialogFactory;
        this.optionsProvider = optionsProvider;
        this.shareTarget = target;
        this.shareAction = target.getShareAction();

        this.initialPageIndex = initialPageIndex;
        this.documentName = documentName;
    }

    public void attach(@NonNull FragmentActivity activity) {
        this.activity = activity;
        // A started share takes precedence; the dialog is restored only when nothing has been
        // started yet.
        if (sharingController != null) {
            sharingController.onAttach(activity);
        } else {
            if (DocumentSharingDialog.isVisible(activity.getSupportFragmentManager())) {
                // Reconnects with a fresh listener, so an accept after recreation starts sharing
                // with the new activity.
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
            // Without creation rights, both the provider and the dialog are skipped; the options
            // carry the document name, or an empty string when none was given.
            SharingOptions options = new SharingOptions(documentName != null ? documentName : "");
            startSharing(options);
            return;
        }

        // The builder is prepared before the provider is asked, but it is used only when the
        // dialog is shown.
        final DocumentSharingDialogConfiguration.Builder builder = new DocumentSharingDialogConfiguration.Builder(activity, shareAction, document, initialPageIndex);
        if (!TextUtils.isEmpty(documentName)) {
            builder.initialDocumentName(documentName);
        }

        if (optionsProvider != null) {
            SharingOptions sharingOptions = optionsProvider.createSharingOptions(document, initialPageIndex);
            // A null result from the provider falls through to the dialog.
            if (sharingOptions != null) {
                startSharing(sharingOptions);
                return;
            }
        }

        BaseDocumentSharingDialog dialog = dialogFactory != null ? dialogFactory.createDocumentSharingDialog() : null;
        // Set before showing so isSharing is true while the dialog is up; only the listener
        // callbacks clear it.
        dialogShowing = true;
        DocumentSharingDialog.show(dialog, activity.getSupportFragmentManager(), builder.build(), createSharingListener());
    }

    private void startSharing(@NonNull SharingOptions options) {
        if (activity == null) {
            return;
        }

        // Shares to the specific target when one is set and logs its package name and action;
        // otherwise it shares by action alone.
        if (shareTarget != null) {
            sharingController = DocumentSharingManager.shareDocument(activity, document, shareTarget, options);
            Analytics.createEvent().event("share").param("package_name", shareTarget.getPackageName()).param("action", shareTarget.getShareAction().name()).send();
        } else {
            sharingController = DocumentSharingManager.shareDocument(activity, document, shareAction, options);
            Analytics.createEvent().event("share").param("action", shareAction.name()).send();
        }
    }

    public void hide() {
        if (activity == null) {
            return;
        }

        // Hides the dialog without touching dialogShowing.
        DocumentSharingDialog.hide(activity.getSupportFragmentManager());
    }

    public boolean isSharing() {
        return dialogShowing;
    }

    @NonNull
    private DocumentSharingDialog.SharingDialogListener createSharingListener() {
        return new DocumentSharingDialog.SharingDialogListener() {
            @Override
            public void onAccept(@NonNull SharingOptions sharingOptions) {
                // Cleared before sharing starts, so isSharing turns false as soon as the user
                // accepts.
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
