package com.pspdfkit.framework

import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.utils.PdfLog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.plugins.RxJavaPlugins
import java.util.Collections
import java.util.EnumSet
import repackaged.AnnotationModel
import repackaged.DocumentModel
import repackaged.WidgetAnnotationModel
import repackaged.WorkerSchedulers

/**
 * Manages annotation list contents, such as updating the adapter based on it.
 */
class AnnotationListManager(
    /** Annotation types that should be shown in this list. */
    private var listedAnnotationTypes: EnumSet<AnnotationType>,
    /** Adapter to update items in. */
    private val adapter: AnnotationListAdapter,
    /** Listener interested in changes in this manager. */
    private val listener: AnnotationListListener) {

    /** Reactive disposable for the currently running loading process, or null, if nothing is loaded. */
    private var loadDisposable: Disposable? = null

    /** The document currently set for this manager. */
    private var document: DocumentModel? = null

    /** The configuration that is set. */
    private var configuration: PdfConfiguration? = null

    /** Whether or not the annotation list is editable. */
    private var editable: Boolean = true

    /** The loaded annotation items. */
    private val annotationItems = arrayListOf<AnnotationListItem>()

    /**
     * Removes all removable items from the document (annotations are deleted, forms are reset)
     * and refreshes the items in the adapter.
     */
    fun refreshItems() {
        // Walks from the end because removeFromDocument may drop the current item from
        // annotationItems, and walking backwards keeps the indices still to visit valid.
        var i = annotationItems.size
        while (--i >= 0) {
            removeFromDocument(annotationItems[i])
        }
        // Form items stay in the list after a refresh because they are only reset, so the adapter
        // still receives them.
        adapter.updateItems(annotationItems)
        // Reports that loading is still in progress whenever a load subscription is held.
        listener.onAnnotationListChanged(annotationItems, loadDisposable != null)
    }

    /** Cancels the currently running loading operation and returns whatever items have been loaded so far. */
    fun cancelLoading() {
        // Stops further page emissions; items already added stay in annotationItems and are
        // reported as the final list.
        loadDisposable?.dispose()
        loadDisposable = null
        listener.onAnnotationListChanged(annotationItems, false)
    }

    /** Returns the currently displayed annotation types. */
    fun getListedAnnotationTypes() = listedAnnotationTypes

    /**
     * Loads annotations for the current document.
     */
    fun loadAnnotations() {
        // With no document set nothing is cleared or loaded, and the current list stays as it is.
        val document = this.document ?: return

        // Make sure we aren't running already.
        loadDisposable?.dispose()
        loadDisposable = null

        // Cleared before the new load starts so that items from an earlier document or type set
        // never mix with the new ones.
        annotationItems.clear()
        adapter.clear()
        adapter.setLoading(true)
        // The listener sees an empty list in the loading state before any page has arrived.
        listener.onAnnotationListChanged(emptyList(), true)

        // Pages past the cap are skipped, e.g. a 2500-page document lists annotations from pages 0
        // to 1999 only.
        if (document.pageCount > MAX_DOCUMENT_PAGES_FOR_ANNOTATION_LIST) {
            PdfLog.w(TAG, "Only loading annotations from first 2000 pages into annotation list.")
        }

        // Actually load annotations.
        loadDisposable = Observable
            .range(0, Math.min(document.pageCount, MAX_DOCUMENT_PAGES_FOR_ANNOTATION_LIST))
            .concatMapSingle(PageItemsMapper(document, this))
            .subscribeOn(WorkerSchedulers.background())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs once the load completes, fails or is disposed, so the loading indicator is
                // always cleared.
                adapter.setLoading(false)
                listener.onAnnotationListChanged(annotationItems, false)
                // Once this is null, refreshItems and removeAnnotation report isLoading as false.
                loadDisposable = null
            }
            .filter(NonEmptyListFilter.NON_EMPTY_FILTER)
            .subscribe { pageItems ->
                annotationItems.addAll(pageItems)
                // concatMapSingle emits pages in page order.
                adapter.addItems(pageItems)
                listener.onAnnotationListChanged(annotationItems, true)
            }
    }

    /**
     * Loads a [DocumentModel]'s [AnnotationModel]s from a given page and maps them to [AnnotationListItem]s.
     * The elements are emitted in the reverse order, so they start with the front-most ones.
     */
    fun loadPageItems(document: DocumentModel, pageIndex: Int): Single<List<AnnotationListItem>> {
        return createPageItems(document, pageIndex)
    }

    /** Generates [AnnotationListItem]s from the [AnnotationModel]s on a given page in the given [DocumentModel]. */
    private fun createPageItems(document: DocumentModel,
                                pageIndex: Int): Single<List<AnnotationListItem>> {
        // The type set and the editable flag are read as each annotation is processed, so changing
        // them during a load affects only pages not yet processed.
        return document.annotationProvider.getAnnotationsAsync(pageIndex)
            .flatMap(ReversedItemsFlattener.REVERSE_MAPPER)
            .filter { annotation ->
                listedAnnotationTypes.contains(annotation.annotationType) && AnnotationUtils.isVisibleAnnotation(annotation)
            }
            .map { annotation ->
                when (annotation) {
                    is WidgetAnnotationModel -> {
                        // A widget without a pdfContext, or without a matching form element,
                        // becomes a plain annotation item.
                        val formElement = annotation.pdfContext?.let { it.formProvider.getFormFieldFor(annotation) }

                        if (formElement != null) {
                            AnnotationListItem.FormItem(annotation, formElement, isEditable())
                        } else {
                            AnnotationListItem.AnnotationItem(annotation, isEditable())
                        }
                    }
                    else -> AnnotationListItem.AnnotationItem(annotation, isEditable())
                }
            }
            .toList()
    }

    /** Removes a specified AnnotationListItem from the document if supported by the item. */
    private fun removeFromDocument(item: AnnotationListItem) {
        // Without a configuration nothing is removed, and items not shown for that configuration
        // are left alone.
        if (configuration == null || !item.isShownFor(configuration as PdfConfiguration)) {
            return
        }
        // Annotations are removed from the document.
        if (item is AnnotationListItem.AnnotationItem) {
            if (document != null) {
                // Removal from the document is not awaited; the item leaves the list at once, and
                // only when a document is set.
                document!!.annotationProvider.removeAnnotationFromPageAsync(item.annotation).subscribe()
                annotationItems.remove(item)
            }
        } else if (item is AnnotationListItem.FormItem) {
            // Forms are reset to their default state.
            item.formElement.formField.nativeFormField.nativeFormControl.reset()
        }
    }

    // Setters and getters

    /**
     * Update the shown annotation types for this list.
     */
    fun setListedAnnotationTypes(types: EnumSet<AnnotationType>) {
        // Takes effect on the next load; items already listed are not filtered again.
        this.listedAnnotationTypes = types
    }

    fun isEditable(): Boolean {
        return this.editable
    }

    fun setEditable(editable: Boolean) {
        // Items keep the flag they were created with until the list is reloaded.
        this.editable = editable
    }

    /** Sets the document to be observed by this manager. */
    fun setDocument(document: DocumentModel?) {
        // Neither starts nor cancels a load; call loadAnnotations to list the new document.
        this.document = document
    }

    /** Sets the configuration for this manager. */
    fun setConfiguration(configuration: PdfConfiguration?) {
        this.configuration = configuration
    }

    /** Reverses the annotations of a page so that the front-most ones come first. */
    private class ReversedItemsFlattener private constructor() {

        companion object {

            /** This [Function] maps the annotations returned from the document into reverse order. */
            internal val REVERSE_MAPPER: Function<MutableList<AnnotationModel>, Observable<AnnotationModel>> = Function { annotations -> reverseAndFlatten(annotations) }

            /** Reverses and flattens a given [List] of [AnnotationModel]s. */
            private fun reverseAndFlatten(annotations: MutableList<AnnotationModel>): Observable<AnnotationModel> {
                // Reverses the received list in place, not a copy, so that list changes order as
                // well.
                annotations.reverse()
                return Observable.fromIterable(annotations)
            }
        }
    }

    /** The annotation item mapper class.  */
    private class PageItemsMapper
    /**
     * Loads the annotations for a given page in the given document.
     */
    constructor(
        /** The document to load the items from. */
        private val document: DocumentModel,
        /** The annotation list manager. */
        private val manager: AnnotationListManager) : Function<Int, Single<List<AnnotationListItem>>> {

        override fun apply(pageIndex: Int): Single<List<AnnotationListItem>> {
            // Called once for each page index emitted by the range.
            return manager.loadPageItems(document, pageIndex)
        }
    }

    /**
     * Drops pages without listed annotations, so the adapter and listener are not notified for
     * them.
     */
    private class NonEmptyListFilter private constructor() {

        companion object {

            /** This [Predicate] checks if the emitted list is non empty. */
            internal val NON_EMPTY_FILTER = Predicate<List<AnnotationListItem>> { items -> items.isNotEmpty() }
        }
    }

    /**
     * Removes an AnnotationListItem from the document.
     *
     * @param item An AnnotationListItem that should be removed from the document.
     */
    fun removeAnnotation(item: AnnotationListItem) {
        removeFromDocument(item)
        adapter.updateItems(annotationItems)
        listener.onAnnotationListChanged(annotationItems, loadDisposable != null)
    }

    /**
     * Moves an AnnotationItem in the document.
     *
     * @param source The source AnnotationListItem that will be moved.
     * @param target The source AnnotationListItem that will be used as the target for the move.
     * @param indexChange The index position change for the AnnotationListItem
     */
    fun moveAnnotation(source: AnnotationListItem, target: AnnotationListItem, indexChange: Int) {
        // A missing configuration or document makes the move a silent no-op, but the two checks
        // below throw first when a document is missing.
        val localConfiguration = configuration ?: return
        if (!source.canReorder(localConfiguration)) {
            throw IllegalStateException("Annotations can't be reordered.")
        }
        if (source !is AnnotationListItem.AnnotationItem && source !is AnnotationListItem.FormItem) {
            throw IllegalStateException("Only list items that are annotations can be swapped.")
        }

        val localDocument = document ?: return

        var currentPosition = annotationItems.indexOf(source)
        var targetPosition = annotationItems.indexOf(target)
        val sourceAnnotation = source.annotation
        // The source takes the target's z-index, as it takes the target's place in the list below.
        val targetAnnotation = target.annotation
        if (sourceAnnotation != null && targetAnnotation != null) {
            val targetAnnotationZIndexSingle = localDocument.annotationProvider.getZIndexAsync(targetAnnotation)
            val zIndexCompletable = AnnotationZIndexMover(localDocument, sourceAnnotation, this, source, target, 0)
            ObjectHelper.requireNonNull(zIndexCompletable, "mapper is null")
            // The z-index change runs once the reference z-index is known, and its result is not
            // awaited.
            RxJavaPlugins.onAssembly(SingleFlatMapCompletable<Int>(targetAnnotationZIndexSingle, zIndexCompletable)).subscribe() // ignoring disposable for fire & forget
        }

        // Reorder the items in the list immediately.
        if (currentPosition < targetPosition) {
            // Adjacent swaps carry the source forward, e.g. from 1 to target 4 it passes 2 and 3
            // and ends at 4, with the target shifted to 3.
            while (currentPosition < targetPosition) {
                Collections.swap(annotationItems, currentPosition, ++currentPosition)
            }
        } else {
            // Moving backwards, the source also ends at the target's old index, e.g. from 5 to
            // target 2 it ends at 2 and the target shifts to 3.
            targetPosition++
            while (currentPosition >= targetPosition) {
                Collections.swap(annotationItems, currentPosition, currentPosition - 1)
                currentPosition--
            }
        }
    }

    /**
     * Listener interested in changes in [AnnotationListManager].
     */
    interface AnnotationListListener {
        /**
         * Called whenever the annotation list changes its content.
         * @param items all items that are currently shown in the annotation list.
         * @param isLoading true, if more items are being loaded.
         */
        fun onAnnotationListChanged(items: List<AnnotationListItem>, isLoading: Boolean)
    }

    companion object {
        /** Log tag used by this manager. */
        private const val TAG = "PSPDFKit"

        // maximum number of pages we load into the annotation list.
        private val MAX_DOCUMENT_PAGES_FOR_ANNOTATION_LIST = 2000
    }
}
