/*
 * Handles clicks on the paste popup toolbar: the paste item pastes at the stored page and point if
 * pasting is still possible, then dismisses the manager's paste toolbar.
 */
package com.pspdfkit.framework.views.document

import android.graphics.PointF
import com.pspdfkit.R
import com.pspdfkit.framework.PasteManager
import com.pspdfkit.ui.PopupToolbar
import com.pspdfkit.ui.toolbar.popup.PopupToolbarMenuItem

/**
 * Keeps the page and point passed to showPasteToolbar, so the paste lands where the popup opened.
 */
internal class PastePopupItemClickListener(
    private val pasteManager: PasteManager,
    private val manager: TextSelectionPopupManager,
    private val pointX: Float,
    private val pointY: Float,
    private val pageIndex: Int
) : PopupToolbar.OnPopupToolbarItemClickedListener {
    override fun onItemClicked(popupToolbarMenuItem: PopupToolbarMenuItem): Boolean {
        if (popupToolbarMenuItem.id == R.id.pspdf__text_selection_toolbar_item_paste_annotation) {
            // Checked again here because showPasteToolbar only checked it when the popup opened.
            if (pasteManager.canPaste()) {
                pasteManager.paste(pageIndex, PointF(pointX, pointY)).subscribe()
            }

            // close this paste popup
            manager.pasteToolbar.dismiss()
        }

        // The click is consumed in any case.
        return true
    }
}
