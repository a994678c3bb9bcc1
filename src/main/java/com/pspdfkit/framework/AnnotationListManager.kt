package com.pspdfkit.framework

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.WidgetAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.framework.utilities.AnnotationUtils
import com.pspdfkit.framework.utilities.disposeAndRun
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.EnumSet

/**
 * Handles the loading and modification of the annotation list.
 */
internal class AnnotationListManager(
    listedAnnotationTypes: EnumSet<AnnotationType>,
    private val adapter: AnnotationListAdapter,
    private val listener: AnnotationListener
) {
    /**
     * Observer interface that allows watching for the changes in the list of annotation items.
     */
    interface AnnotationListener {
        /**
         * Called when the items have changed.
         * @param list Items in the list.
         * @param isLoading Whether the list is currently loading.
         */
        fun onItemsChanged(list: List<AnnotationListItem>, isLoading: Boolean)
    }

    /**
     * The document to display annotations of.
     */
    var document: PdfDocument? = null

    /**
     * The configuration to use.
     */
    var configuration: PdfConfiguration? = null

    /**
     * The list annotation types.
     */
    var listedAnnotationTypes: EnumSet<AnnotationType> = listedAnnotationTypes

    private var loadDisposable: Disposable? = null
    private val items = mutableListOf<AnnotationListItem>()

    /**
     * Reloads the list of annotation items. Note that the previous list will be cleared immediately.
     */
    fun reload() {
        document?.let {
            // The previous load is disposed before clearing, so a stale load can't append into the
            // new list.
            loadDisposable = loadDisposable.disposeAndRun(null)
            items.clear()
            adapter.clearItems()
            adapter.showFooter = true
            listener.onItemsChanged(emptyList(), true)

            // One Single per page. flatMapSingle emits in completion order, so pages may arrive
            // out of page order. With zero pages it completes at once.
            loadDisposable = Observable.range(0, it.pageCount)
                .flatMapSingle(PageAnnotationLoader(it, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // The onComplete callback might not be called if the caller cancels/disposes before the loading is done.
                .doFinally {
                    // Runs on completion, error or disposal. Clearing loadDisposable makes later
                    // isLoading reports false.
                    adapter.showFooter = false
                    listener.onItemsChanged(items, false)
                    loadDisposable = null
                }
                .filter(NonEmptyListFilter.INSTANCE)
                .subscribe({
                    items.addAll(it)
                    adapter.appendItems(it)
                    listener.onItemsChanged(items, true)
                }, {
                    // Loading ends on error; doFinally reports the items loaded so far.
                })
        }
    }

    /**
     * Cancel loading annotations if any async loading is in progress.
     */
    fun cancelLoading() {
        loadDisposable = loadDisposable.disposeAndRun(null)
        listener.onItemsChanged(items, false)
    }

    /**
     * Removes an item from the list. If the annotation is deletable, then it will also be removed from the document.
     * @param item Item to be removed from the list.
     */
    fun removeItem(item: AnnotationListItem) {
        discardItem(item)
        adapter.setItems(items)
        // A non-null loadDisposable means a load is still running.
        listener.onItemsChanged(items, loadDisposable != null)
    }

    /**
     * Clears all items from the list. All annotation items that are deletable will also be deleted from the document.
     */
    fun clearItems() {
        // Iterates backwards because deleteAnnotation removes from items during the loop. Form
        // items are reset but stay listed.
        for (index in items.size - 1 downTo 0) {
            val item = items[index]
            discardItem(item)
        }
        // Notify the adapter of any changes.
        adapter.setItems(items)
        listener.onItemsChanged(items, loadDisposable != null)
    }

    private fun discardItem(item: AnnotationListItem) {
        // With no configuration, or an item unavailable in it, nothing happens and the item stays
        // in the list.
        if (configuration?.let { item.isAvailableIn(it) } == true) {
            when (item) {
                is AnnotationListItem.AnnotationItem -> deleteAnnotation(item)
                is AnnotationListItem.FormElementItem -> resetFormField(item)
            }
        }
    }

    private fun deleteAnnotation(item: AnnotationListItem.AnnotationItem) {
        document?.let {
            // Document removal isn't awaited. The item leaves the list immediately, whatever the
            // async result.
            it.annotationProvider.removeAnnotationFromPageAsync(item.annotation).subscribe({}, {})
            items.remove(item)
        }
    }

    private fun resetFormField(item: AnnotationListItem.FormElementItem) {
        // Only the field value is reset. The item stays in the list.
        item.formElement.formField.reset()
    }

    private class PageAnnotationLoader(
        private val document: PdfDocument,
        private val listManager: AnnotationListManager
    ) : Function<Int, Single<List<AnnotationListItem>>> {

        override fun apply(pageIndex: Int): Single<List<AnnotationListItem>> {
            return document.annotationProvider.getAnnotationsAsync(pageIndex)
                .flatMap(ListFlattener.INSTANCE)
                .filter(AnnotationTypeFilter(listManager))
                .map(AnnotationToItemMapper.INSTANCE)
                .toList()
        }
    }

    private class NonEmptyListFilter : Predicate<List<AnnotationListItem>> {
        override fun test(t: List<AnnotationListItem>): Boolean {
            return t.isNotEmpty()
        }

        companion object {
            val INSTANCE = NonEmptyListFilter()
        }
    }

    private class ListFlattener : Function<List<Annotation>, Observable<Annotation>> {
        override fun apply(t: List<Annotation>): Observable<Annotation> {
            return Observable.fromIterable(t)
        }

        companion object {
            val INSTANCE = ListFlattener()
        }
    }

    private class AnnotationTypeFilter(private val listManager: AnnotationListManager) : Predicate<Annotation> {
        override fun test(t: Annotation): Boolean {
            // listedAnnotationTypes is read at filter time, so changing it mid-load affects pages
            // not yet filtered.
            return listManager.listedAnnotationTypes.contains(t.type) && AnnotationUtils.isSupportedAnnotation(t)
        }
    }

    private class AnnotationToItemMapper : Function<Annotation, AnnotationListItem> {
        override fun apply(annotation: Annotation): AnnotationListItem {
            // A widget without a form element falls through to a plain AnnotationItem.
            if (annotation is WidgetAnnotation) {
                annotation.formElement?.let {
                    return AnnotationListItem.FormElementItem(annotation, it)
                }
            }
            return AnnotationListItem.AnnotationItem(annotation)
        }

        companion object {
            val INSTANCE = AnnotationToItemMapper()
        }
    }
}
