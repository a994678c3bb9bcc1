package com.pspdfkit.framework.views.document

import androidx.annotation.IntRange
import com.pspdfkit.R
import com.pspdfkit.framework.HandleDragTypes.HandleDragListener
import com.pspdfkit.framework.HandleDragTypes.HandleDragStatus
import com.pspdfkit.framework.TextSelectionSpecialModeHandler
import com.pspdfkit.framework.utilities.Disposables
import com.pspdfkit.listeners.OnPreparePopupToolbarListener
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.PopupToolbar
import com.pspdfkit.ui.special_mode.controller.TextSelectionController
import com.pspdfkit.ui.toolbar.popup.PdfTextSelectionPopupToolbar
import com.pspdfkit.ui.toolbar.popup.PopupToolbarMenuItem
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Keeps at most one popup toolbar visible through activeToolbar, and hides or re-shows the text
 * selection toolbar as selection handles are dragged.
 */
internal class TextSelectionPopupManager(private val fragment: PdfFragment) :
    HandleDragListener {

    /**
     * Listener to notify when popup toolbar is about to be shown.
     */
    private var popupToolbarListener: OnPreparePopupToolbarListener? = null

    /**
     * Created once and reused; the click listener is replaced on every show, so clicks use the
     * latest page and point.
     */
    internal val pasteToolbar: PopupToolbar by lazy {
        PopupToolbar(fragment).apply {
            menuItems = listOf(
                PopupToolbarMenuItem(
                    R.id.pspdf__text_selection_toolbar_item_paste_annotation,
                    R.string.pspdf__paste
                )
            )
        }
    }

    /**
     * Evaluated once, on first access, from the configuration at that time. Null means the feature
     * is off, and every text selection path returns early.
     */
    private val textSelectionPopupToolbar by lazy {
        return@lazy if (!fragment.configuration.isTextSelectionPopupToolbarEnabled) {
            null
        } else {
            PdfTextSelectionPopupToolbar(fragment)
        }
    }

    /**
     * The toolbar last shown by this manager. Every show dismisses the previous one first, so two
     * toolbars are never visible together.
     */
    private var activeToolbar: PopupToolbar? = null

    // selection toolbar state
    private var dragStatus = HandleDragStatus.NO_DRAG
    private var pendingShowDisposable: Disposable? = null

    /**
     * Sets or removes the listener notified when popup toolbar is about to be shown.
     *
     * @param listener A listener to be notified or null to unregister any listener.
     */
    fun setOnPreparePopupToolbarListener(listener: OnPreparePopupToolbarListener?) {
        this.popupToolbarListener = listener
    }

    /**
     * Binds the text selection handler to the text selection popup toolbar.
     */
    fun bindTextSelectionHandler(
        textSelectionSpecialModeHandler: TextSelectionSpecialModeHandler
    ) {
        val toolbar = textSelectionPopupToolbar ?: return

        // Bind controller and configure the popup toolbar
        toolbar.bindController(
            textSelectionSpecialModeHandler
        )
        // Called before showing, so the listener can adjust the toolbar's items first.
        popupToolbarListener?.onPrepareTextSelectionPopupToolbar(toolbar)

        // Close current toolbar if any and show PdfTextSelectionPopupToolbar when no handle is dragged.
        activeToolbar?.dismiss()
        // While a handle is dragged, the toolbar is not shown here. onDragStatusChanged shows it
        // once the drag ends.
        if (dragStatus == HandleDragStatus.NO_DRAG) {
            toolbar.showForSelectedText()
            activeToolbar = toolbar
        }
    }

    fun showPasteToolbar(@IntRange(from = 0) pageIndex: Int, pointX: Float, pointY: Float) {
        val pasteManager = fragment.pasteManager ?: return
        if (!pasteManager.canPaste()) {
            return
        }

        pasteToolbar.apply {
            setOnPopupToolbarItemClickedListener(
                PastePopupItemClickListener(
                    pasteManager,
                    this@TextSelectionPopupManager,
                    pointX,
                    pointY,
                    pageIndex
                )
            )

            // close current toolbar if any
            activeToolbar?.dismiss()

            // show this popup
            show(pageIndex, pointX, pointY)
            activeToolbar = this
        }
    }

    fun dismissActiveToolbar() {
        activeToolbar?.dismiss()
        activeToolbar = null
    }

    override fun onDragStatusChanged(dragStatus: HandleDragStatus) {
        val textSelectionPopupToolbar = textSelectionPopupToolbar ?: return

        // Any status other than left or right dragging counts as no drag and re-shows the toolbar.
        this.dragStatus = when (dragStatus) {
            // Hide the toolbar, when we're dragging a handle.
            HandleDragStatus.DRAGGING_LEFT -> {
                textSelectionPopupToolbar.dismiss()
                HandleDragStatus.DRAGGING_LEFT
            }
            HandleDragStatus.DRAGGING_RIGHT -> {
                textSelectionPopupToolbar.dismiss()
                HandleDragStatus.DRAGGING_RIGHT
            }
            // Show the toolbar again if we're not doing any dragging.
            else -> {
                textSelectionPopupToolbar.showForSelectedText()
                HandleDragStatus.NO_DRAG
            }
        }
    }

    fun dismissPasteToolbar() {
        // Cancel a pending re-show so it cannot reopen a toolbar after this dismissal.
        Disposables.disposeAndRun(pendingShowDisposable, null)
        val toolbar = activeToolbar ?: return
        toolbar.dismiss()
        // Only the paste toolbar is forgotten. A text selection toolbar stays active so
        // scheduleShowForSelection can bring it back.
        if (toolbar == pasteToolbar) {
            this.activeToolbar = null
        }
    }

    fun scheduleShowForSelection() {
        // Dispose the earlier pending show, so repeated calls leave only the latest one.
        Disposables.disposeAndRun(pendingShowDisposable, null)
        // Show the active toolbar again, delayed by a short time.
        pendingShowDisposable = Completable.timer(
            SHOW_DELAY,
            TimeUnit.MILLISECONDS,
            AndroidSchedulers.mainThread()
        ).andThen(Completable.fromAction {
            // Nothing to re-show after dismissActiveToolbar cleared the reference.
            val toolbar = activeToolbar ?: return@fromAction
            if (toolbar is PdfTextSelectionPopupToolbar) {
                toolbar.showForSelectedText()
            } else {
                toolbar.showAgain()
            }
        }).subscribe()
    }

    companion object {
        // delay in millis used when showing the active toolbar again.
        private const val SHOW_DELAY: Long = 150
    }
}
