/*
 * Declares the contract between a document screen's presenter and the view controls it drives,
 * plus top-level members that return a label, a title and a snackbar duration, and that reset or
 * dismiss. Presenter carries lifecycle callbacks and load and save entry points. Controls covers
 * show, hide and visibility queries for the toolbar, thumbnail bar, search, grid and creation
 * views, feature toggles, controller binding and listener registration. Nothing here is
 * implemented, so callers depend only on these signatures.
 */
package o

import androidx.compose.material.SnackbarDuration

interface DocumentScreenContract {

    fun label(): String

    /**
     * Lifecycle callbacks named after the screen stages; the interface sets no call order, and
     * isActive is the only query it offers for current state.
     */
    interface Presenter {
        fun onCreate()

        fun onStart()

        fun onResume()

        fun onPause()

        fun onStop()

        fun onDestroy()

        fun isActive(): Boolean

        fun onLoad()

        fun onSave()
    }

    /**
     * Views are handled as show, hide and is-visible sets, and the boolean queries let a caller
     * read the current visibility before toggling.
     */
    interface Controls {

        fun showThumbnailBar()

        fun hideThumbnailBar()

        fun isThumbnailBarVisible(): Boolean

        fun showToolbar()

        fun hideToolbar()

        fun isToolbarVisible(): Boolean

        fun addToolbar()

        fun removeToolbar()

        fun setToolbarTitle(title: String)

        fun showSearchView()

        fun hideSearchView()

        fun isSearchViewVisible(): Boolean

        fun enableSearch()

        fun disableSearch()

        fun showGridView()

        fun hideGridView()

        fun isGridViewVisible(): Boolean

        fun enableGrid()

        fun disableGrid()

        fun showCreationView()

        fun hideCreationView()

        fun isCreationViewVisible(): Boolean

        fun enableEdit()

        fun disableEdit()

        fun disableQnA()

        fun enableTextHighlight()

        fun disableTextHighlight()

        fun enableSharing()

        fun disableSharing()

        fun clearScreenOrientationMode()

        fun lockScreenInPortraitMode()

        /**
         * Each bind takes a controller, but the matching unbind takes none, so callers don't need
         * to keep the controller to release it.
         */
        fun bindAnnotationCreationController(
            controller: CreationModeController
        )

        fun unbindAnnotationCreationController()

        fun bindAnnotationEditingController(
            controller: EditingModeController
        )

        fun unbindAnnotationEditingController()

        fun bindTextSelectionController(
            controller: SelectionModeController
        )

        fun unbindTextSelectionController()

        /**
         * The same ViewerDocument can be passed to the thumbnail bar, the search view and the grid
         * through these three setters.
         */
        fun setThumbnailBarDocument(documentSource: ViewerDocument)

        fun setModularSearchViewDocument(documentSource: ViewerDocument)

        fun setThumbnailGridDocument(documentSource: ViewerDocument)

        /**
         * Register and unregister take the same listener type, so callers must keep the instance
         * to remove it later.
         */
        fun registerDocumentListener(documentListener: DocumentEventListener)

        fun unregisterDocumentListener(documentListener: DocumentEventListener)

        fun registerAnnotationCreationModeChangeListener(
            listener: AnnotationModes.AnnotationCreationModeListener
        )

        fun unregisterAnnotationCreationModeChangeListener(
            listener: AnnotationModes.AnnotationCreationModeListener
        )

        fun registerAnnotationEditingModeChangeListener(
            listener: AnnotationModes.AnnotationEditingModeListener
        )

        fun unregisterAnnotationEditingModeChangeListener(
            listener: AnnotationModes.AnnotationEditingModeListener
        )

        fun registerTextSelectionModeChangeListener(
            listener: TextSelectionEvents.TextSelectionModeListener
        )

        fun unregisterTextSelectionModeChangeListener(
            listener: TextSelectionEvents.TextSelectionModeListener
        )

        fun showToastMessage(value: String)

        fun notifyAnnotationHasChanged(annotation: DocumentAnnotation)

        fun showShareView(value: String)
    }

    fun title(): String

    fun reset()

    fun duration(): SnackbarDuration

    fun dismiss()
}
