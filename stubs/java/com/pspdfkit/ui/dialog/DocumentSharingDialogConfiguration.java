// Stand-in for the PDF SDK's DocumentSharingDialogConfiguration.
package com.pspdfkit.ui.dialog;

import android.content.Context;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.sharing.ShareAction;

/**
 * Built values cannot be read back here, unlike the SDK's configuration, which exposes them
 * through getters.
 */
public class DocumentSharingDialogConfiguration {
    private final Builder builder;

    private DocumentSharingDialogConfiguration(Builder builder) { this.builder = builder; }

    public static class Builder {
        private final ShareAction shareAction;
        private final int currentPage;
        private String documentName;
        private boolean savingFlow, allPages;

        public Builder(Context context, ShareAction shareAction, PdfDocument document, int currentPage) {
            this.shareAction = shareAction;
            this.currentPage = currentPage;
        }

        public Builder initialDocumentName(String documentName) { this.documentName = documentName; return this; }
        public Builder setSavingFlow(boolean savingFlow, Context context) { this.savingFlow = savingFlow; return this; }
        public Builder setInitialPagesSpinnerAllPages(boolean allPages) { this.allPages = allPages; return this; }
        public DocumentSharingDialogConfiguration build() { return new DocumentSharingDialogConfiguration(this); }
    }
}
