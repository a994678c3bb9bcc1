// Stand-in for the PDF SDK's OnPreparePopupToolbarListener.
package com.pspdfkit.listeners;

import com.pspdfkit.ui.toolbar.popup.PdfTextSelectionPopupToolbar;

public interface OnPreparePopupToolbarListener {
    void onPrepareTextSelectionPopupToolbar(PdfTextSelectionPopupToolbar toolbar);
}
