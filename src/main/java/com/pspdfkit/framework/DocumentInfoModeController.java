/*
 * Drives the document info screen's switch between viewing and editing, and links a view to its
 * data source. bind() attaches a view and fills it either from a saved model or by loading groups
 * from the data source asynchronously. createModel() snapshots the view's current items so that a
 * later bind() can show them again without reloading. toggleEditingMode() lets registered
 * listeners veto the switch, and on leaving edit mode it pushes every item back to the data source
 * and saves before the view leaves editing. unbind() cancels the pending load and drops the view.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.framework.ui.documentinfo.DocumentInfoGroup;
import com.pspdfkit.framework.ui.documentinfo.DocumentInfoItem;
import com.pspdfkit.framework.utilities.Disposables;
import com.pspdfkit.framework.utilities.ListenerSet;
import com.pspdfkit.ui.documentinfo.OnDocumentInfoViewModeChangeListener;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public final class DocumentInfoModeController implements DocumentInfoContract.EditModeController {

    @NonNull private final DocumentInfoContract.DocumentInfoDataSource presenter;
    @NonNull private final ListenerSet<OnDocumentInfoViewModeChangeListener> modeListeners = new ListenerSet<>();
    @Nullable private DocumentInfoContract.DocumentInfoView view;
    /**
     * Pending item load started by bind(), kept so it can be cancelled on a rebind or on unbind().
     */
    @Nullable private Disposable disposable;

    public DocumentInfoModeController(@NonNull DocumentInfoContract.DocumentInfoDataSource presenter) {
        this.presenter = presenter;
    }

    @Override public void bind(@NonNull BaseView view, @Nullable BaseModel model) {
        final DocumentInfoContract.DocumentInfoView documentInfoView = (DocumentInfoContract.DocumentInfoView) view;
        final DocumentInfoContract.ItemGroupsHolder groupsHolder = (DocumentInfoContract.ItemGroupsHolder) model;

        this.view = documentInfoView;

        // A rebind cancels any load that is still running, so an older result cannot land in the
        // newly bound view.
        final Disposable previousDisposable = disposable;
        if (previousDisposable != null) {
            previousDisposable.dispose();
            disposable = null;
        }

        // A model from createModel() already carries the items that were on screen, so they are
        // shown without another load.
        if (groupsHolder != null) {
            documentInfoView.setItems(groupsHolder.getItemGroups());
        } else {
            // The data source builds the groups, and the result is delivered to setItems on the
            // main thread. A failure is only logged.
            disposable = presenter.getItemGroups()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(documentInfoView::setItems,
                            throwable -> PdfLog.e("PSPDFKit.DocumentInfo", throwable, "Failed to load document info items."));
        }
    }

    @Override public @Nullable BaseModel createModel() {
        final DocumentInfoContract.DocumentInfoView view = this.view;
        if (view != null) {
            return new DocumentInfoModel(view.getItems());
        }

        return null;
    }

    @Override
    public void unbind() {
        disposable = Disposables.disposeAndRun(disposable, null);
        view = null;
    }

    @Override
    public void toggleEditingMode() {
        final DocumentInfoContract.DocumentInfoView view = this.view;
        // Toggling with no bound view does nothing.
        if (view == null) {
            return;
        }

        if (view.isEditing()) {
            if (!modeListeners.isEmpty()) {
                // Listeners are asked in turn. The first one that returns true consumes the exit:
                // later listeners are not asked, and no changes are committed or saved.
                for (OnDocumentInfoViewModeChangeListener listener : modeListeners) {
                    final boolean consumed = listener.onDocumentInfoViewEditingModeExit();
                    if (consumed) {
                        return;
                    }
                }
            }

            // Commit all the changes from the view
            // to the presenter.
            for (DocumentInfoGroup group : view.getItems()) {
                for (DocumentInfoItem item : group.getItems()) {
                    presenter.applyItemChange(item);
                }
            }
            // Saving comes after every item has been applied, so the save sees all edits. With
            // DocumentInfoPresenter the save runs asynchronously, so exitEditingMode() is called
            // before it finishes.
            presenter.saveDocument();

            view.exitEditingMode();
        } else {
            if (!modeListeners.isEmpty()) {
                for (OnDocumentInfoViewModeChangeListener listener : modeListeners) {
                    // The same veto rule applies on entry: a consuming listener keeps the view out
                    // of edit mode.
                    final boolean consumed = listener.onDocumentInfoViewEditingModeEnter();
                    if (consumed) {
                        return;
                    }
                }
            }
            view.enterEditingMode();
        }
    }

    public void addModeChangeListener(@NonNull OnDocumentInfoViewModeChangeListener listener) {
        modeListeners.add(listener);
    }

    public void removeModeChangeListener(@NonNull OnDocumentInfoViewModeChangeListener listener) {
        modeListeners.remove(listener);
    }
}
