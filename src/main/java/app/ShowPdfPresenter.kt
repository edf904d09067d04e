/*
 * Shows a PDF document and keeps the viewer's toolbar, search, grid, creation and thumbnail views
 * consistent with the user's actions and the PSPDFKit mode callbacks, acting as presenter for
 * ShowPdfContract.View. onCreate registers the presenter as document and mode listener and sets up
 * the toolbar from the DocumentNavDoc feature flags, and onClose undoes that registration. When
 * the document loads, saved highlights and notes are fetched from the server in a coroutine and
 * added to the PdfDocument. Leaving annotation creation or editing mode with a modified document
 * posts all notes and highlights back to the server. The URL for both requests comes from a method
 * found through ClassResolver and called by reflection with the event node URL, event id and
 * document id.
 */
package app

import o.App
import o.ClassResolver
import o.Injection
import o.Logger
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.os.Process
import android.text.AndroidCharacter
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.HighlightAnnotation
import com.pspdfkit.annotations.NoteAnnotation
import com.pspdfkit.document.DocumentSaveOptions
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import com.pspdfkit.framework.uf
import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.preferences.PSPDFKitPreferences
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController
import com.pspdfkit.ui.special_mode.controller.TextSelectionController
import com.pspdfkit.ui.special_mode.manager.AnnotationManager
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.models.pdf.PdfAnnotation
import com.prirero.android.models.pdf.PdfAnnotationAnswer
import com.prirero.android.models.pdf.PdfAnnotationDocument
import com.prirero.android.models.pdf.PdfAnnotationType
import com.prirero.android.models.pdf.PdfRect
import com.prirero.android.models.pdf.QuadPoints
import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.EnumSet
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.AnalyticsEvent
import o.AnalyticsTracker
import o.ShareDocumentEvent

/**
 * View presenter. It is responsible for populating view with data and handle any interaction with
 * view elements
 */
class ShowPdfPresenter(
        private val showPdfView: ShowPdfContract.View,
        private val navDocument: DocumentNavDoc
) : ShowPdfContract.Presenter, DocumentListener, AnnotationManager.OnAnnotationCreationModeChangeListener, AnnotationManager.OnAnnotationEditingModeChangeListener, TextSelectionManager.OnTextSelectionModeChangeListener {

    /**
     * Set only in onDocumentLoaded; onClose and onShareClicked check isInitialized, while the mode
     * callbacks and onEditClicked assume the document has already loaded.
     */
    private lateinit var pdfDocument: PdfDocument

    /**
     * Set in onPause when the grid or search view is visible, and cleared in onResume once that
     * view is shown again, so each flag reopens its view at most once per pause.
     */
    private var restoreGridView = false
    private var restoreSearchView = false
    /**
     * Filled in onCreate from the application context and used there to store the annotation
     * creator name.
     */
    private lateinit var pspdfKitPreferences: PSPDFKitPreferences
    /**
     * Updated by onPageChanged and read by onEditClicked to decide whether text highlighting can
     * be offered on the current page.
     */
    private var currentPagePosition = 0

    init {
        Injection.repository()
    }

    /**
     * Captured when the presenter is constructed and cast to Context in onCreate to read the
     * PSPDFKit preferences.
     */
    private var prireRoApplication: App = App.instance

    /**
     * Undoes the four registrations made at the start of onCreate.
     */
    private fun unregisterListeners() {
        with(showPdfView) {
            unregisterDocumentListener(this@ShowPdfPresenter)
            unregisterAnnotationCreationModeChangeListener(this@ShowPdfPresenter)
            unregisterAnnotationEditingModeChangeListener(this@ShowPdfPresenter)
            unregisterTextSelectionModeChangeListener(this@ShowPdfPresenter)
        }
    }

    /**
     * Called directly and also from the save, save-failed and save-cancelled callbacks, so the
     * cleanup runs after every save outcome.
     */
    override fun onClose() {
        // Controllers, toolbar and listeners are released only when the document has loaded and
        // holds no unsaved changes; otherwise they stay bound and only the orientation lock is
        // cleared.
        if (::pdfDocument.isInitialized && !pdfDocument.wasModified()) {
            with(showPdfView) {
                unbindAnnotationEditingController()
                unbindAnnotationCreationController()
                unbindTextSelectionController()
                removeToolbar()
            }

            unregisterListeners()
        }

        // Runs in every case, so a portrait lock set in onCreate is always lifted on close.
        showPdfView.clearScreenOrientationMode()
    }

    /**
     * Search, grid and creation views are treated as mutually exclusive: the other two are hidden
     * first, then search is toggled.
     */
    override fun onSearchClicked() {
        showPdfView.hideGridView()
        showPdfView.hideCreationView()

        if (showPdfView.isSearchViewVisible()) {
            showPdfView.hideSearchView()
        } else {
            showPdfView.showSearchView()
        }
    }

    /**
     * Same pattern as onSearchClicked, with the grid view as the toggled view.
     */
    override fun onGridClicked() {
        showPdfView.hideSearchView()
        showPdfView.hideCreationView()

        if (showPdfView.isGridViewVisible()) {
            showPdfView.hideGridView()
        } else {
            showPdfView.showGridView()
        }
    }

    /**
     * Switches to the annotation creation view, hiding every other panel including the toolbar.
     */
    override fun onEditClicked() {
        with(showPdfView) {
            hideSearchView()
            hideGridView()
            hideToolbar()
            showCreationView()
        }

        // Text highlighting needs selectable text, so it is enabled only when the current page
        // yields a non-empty text; a scanned page with no text leaves it disabled.
        if (pdfDocument.getPageText(currentPagePosition).isNotEmpty()) {
            showPdfView.enableTextHighlight()
        } else {
            showPdfView.disableTextHighlight()
        }
    }

    /**
     * Shares the current document after writing any pending changes to it.
     */
    override fun onShareClicked() {
        // Nothing to save or share before the document has loaded.
        if (!::pdfDocument.isInitialized) return

        // Saving first lets the shared file include the latest annotations; IO and license
        // failures are only logged and sharing still goes ahead.
        try {
            pdfDocument.saveIfModified()
        } catch (exception: IOException) {
            Logger.logError(exception.message)
        } catch (exception: InvalidPSPDFKitLicenseException) {
            Logger.logError(exception.message)
        }

        val feedTracker = AnalyticsTracker.instance
        val shareEvent: AnalyticsEvent = ShareDocumentEvent(navDocument)
        // The share is tracked only when the event is valid and the user has not opted out.
        if (AnalyticsTracker.isValid(shareEvent)) {
            // doNotTrack is true only when an active event exists and its user explicitly has the
            // flag set; a missing event or user, or a null flag, means the share is tracked.
            val doNotTrack = Injection.repository().run {
                isActiveEventInitialized() && activeEvent.user?.doNotTrack == true
            }

            if (!doNotTrack) {
                feedTracker.track(shareEvent)
            }
        }

        showPdfView.showShareView(navDocument.title)
    }

    /**
     * Closes one overlay per back press, in the order creation, grid, search; returning true
     * consumes the press, and false lets the host handle it, for example by leaving the screen.
     */
    override fun onBackPressed(): Boolean = when {
        showPdfView.isCreationViewVisible() -> {
            showPdfView.hideCreationView()
            true
        }
        showPdfView.isGridViewVisible() -> {
            showPdfView.hideGridView()
            true
        }
        showPdfView.isSearchViewVisible() -> {
            showPdfView.hideSearchView()
            true
        }
        else -> false
    }

    /**
     * Records which panels were open so onResume can reopen them.
     */
    override fun onPause() {
        if (showPdfView.isGridViewVisible()) {
            restoreGridView = true
        }

        if (showPdfView.isSearchViewVisible()) {
            restoreSearchView = true
        }

        // The creation view is hidden but not recorded, so it does not reappear after resume.
        if (showPdfView.isCreationViewVisible()) {
            showPdfView.hideCreationView()
        }
    }

    /**
     * Reopens panels recorded by onPause and clears each flag before showing its view.
     */
    override fun onResume() {
        if (restoreGridView) {
            restoreGridView = false
            showPdfView.showGridView()
        }

        if (restoreSearchView) {
            restoreSearchView = false
            showPdfView.showSearchView()
        }
    }

    /**
     * Wires the loaded document into the thumbnail bar, search view and thumbnail grid, then
     * starts loading server annotations when annotations are allowed.
     */
    override fun onDocumentLoaded(pspdfDocument: PdfDocument) {
        with(showPdfView) {
            setThumbnailBarDocument(pspdfDocument)
            setModularSearchViewDocument(pspdfDocument)
            setThumbnailGridDocument(pspdfDocument)
        }

        // Stored only after the views are given the document; every later pdfDocument access in
        // this class depends on this assignment.
        pdfDocument = pspdfDocument

        // Server annotations are fetched only for documents that allow annotations; otherwise the
        // user just sees a toast.
        if(navDocument.isAnyAnnotationsAllowed()) {
            // A new scope with its own Job on the main dispatcher; failures inside
            // loadAnnotationsTask go to the exception handler and are logged instead of crashing.
            val scope = CoroutineScope(Job(null as Job?)
                    .plus(Dispatchers.Main))

            scope.launch(CoroutineExceptionHandler { _, exception -> Logger.logException(exception) }, block = {
                loadAnnotationsTask(pspdfDocument)
            })
        } else {
            showPdfView.showToastMessage("Annotations not allowed")
        }

        // With a single page the thumbnail bar has nothing to navigate, so it is hidden.
        if (pdfDocument.pageCount == 1) {
            showPdfView.hideThumbnailBar()
        }
    }

    /**
     * Builds the annotation URL from the active event and this document, fetches the stored
     * annotation document and adds its highlights and notes to the loaded PDF.
     */
    private suspend fun loadAnnotationsTask(pspdfDocument: PdfDocument) {
        val event = Injection.repository().activeEvent

        val nodeUrl = event.nodeUrl
        val eid = event.eid
        val docId = navDocument.docId

        // The URL builder is resolved and called through reflection
        val url = try {
            (ClassResolver.resolve(
                    32 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                    Gravity.getAbsoluteGravity(0, 0).toChar(),
                    -1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)
            ) as Class<*>)
                    .getMethod(
                            "AudioAttributesCompatParcelizer",
                            String::class.java,
                            String::class.java,
                            String::class.java
                    )
                    .invoke(null, nodeUrl, eid, docId) as String
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions thrown by the called method in an
            // InvocationTargetException, so rethrowing the cause passes the real error to the
            // coroutine's exception handler.
            throw e.cause ?: e
        }

        // A suspending repository call that returns a NetworkResult rather than throwing on
        // network errors.
        val response = Injection.repository().getPdfAnnotationDocument(url)
        // Any non-success result, including Loading or Error, ends the task silently and leaves
        // the document without server annotations.
        if (response !is NetworkResult.Success) {
            return
        }

        // Highlights are added before notes, each helper scanning the full annotation list for its
        // own type.
        val annotationDocument: PdfAnnotationDocument = response.data
        addHighlights(this, pspdfDocument, annotationDocument)
        addNotes(this, pspdfDocument, annotationDocument)
    }

    /**
     * Fires an asynchronous upload of the document's annotations on the main dispatcher; failures
     * are logged by the exception handler.
     */
    private fun saveAnnotations(document: PdfDocument) {
        val scope = CoroutineScope(Job(null as Job?)
                .plus(Dispatchers.Main))

        scope.launch(CoroutineExceptionHandler { _, exception -> Logger.logException(exception) }, block = {
            saveAnnotationsTask(document)
        })
    }

    /**
     * Resolves the save URL the same way as loadAnnotationsTask, serialises all notes and
     * highlights with buildDocumentData and posts them.
     */
    private suspend fun saveAnnotationsTask(pspdfDocument: PdfDocument) {
        val event = Injection.repository().activeEvent

        val nodeUrl = event.nodeUrl
        val eid = event.eid
        val docId = navDocument.docId

        // The URL builder is resolved and called through reflection
        val url = try {
            (ClassResolver.resolve(
                    80 - AndroidCharacter.getMirror('0').code,
                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                    Process.myTid() shr 22
            ) as Class<*>)
                    .getMethod(
                            "AudioAttributesCompatParcelizer",
                            String::class.java,
                            String::class.java,
                            String::class.java
                    )
                    .invoke(null, nodeUrl, eid, docId) as String
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Built after the URL so any error while resolving the URL stops the task before the
        // document is read.
        val doc = buildDocumentData(this, pspdfDocument)

        // The server receives the document data wrapped under a single doc key.
        val data = mapOf(
                "doc" to doc
        )
        val response = Injection.repository().savePdfAnnotations(url, data)
        // Loading is ignored; only success and error have effects.
        when (response) {
            is NetworkResult.Success -> {
                val annotationAnswer: PdfAnnotationAnswer = response.data
                // When the server reports created, the new document id is kept so the next save
                // sends it as _id and fp_ext_id instead of creating another document.
                when (annotationAnswer.documentStatus) {
                    "created" -> {
                        // Other status strings leave navDocument unchanged.
                        navDocument.docId = annotationAnswer.documentId
                    }
                }
            }
            is NetworkResult.Error -> {
                // The user gets a generic toast while the actual exception from the result is
                // logged.
                with(response) {
                    showPdfView.showToastMessage("Error while trying " +
                            "to save the pdf annotations")
                    Logger.logException(exception)
                }
            }
            is NetworkResult.Loading -> {}
        }
    }

    /**
     * A completed save ends the session through onClose, which now finds no pending changes.
     */
    override fun onDocumentSaved(pspdfDocument: PdfDocument) {
        onClose()
    }

    /**
     * A failed save is logged as a warning and still routed to onClose; with unsaved changes left,
     * onClose only clears the orientation lock.
     */
    override fun onDocumentSaveFailed(document: PdfDocument, exception: Throwable) {
        Logger.warn("onDocumentSaveFailed: " + exception.message)
        onClose()
    }

    override fun onDocumentSaveCancelled(document: PdfDocument) {
        onClose()
    }

    override fun onDocumentLoadFailed(exception: Throwable?) {}

    /**
     * Returning false leaves document taps unhandled here.
     */
    override fun onDocumentClick(): Boolean {
        return false
    }

    /**
     * Returning true lets every save request proceed.
     */
    override fun onDocumentSave(document: PdfDocument?,
                                saveOptions: DocumentSaveOptions?): Boolean {
        return true
    }

    override fun onDocumentZoomed(document: PdfDocument?, pageIndex: Int, scaleFactor: Float) {
    }

    /**
     * Toggles the toolbar and, where allowed, the thumbnail bar on each page tap, except while
     * annotations are being created.
     */
    override fun onPageClick(document: PdfDocument,
                             pageIndex: Int,
                             event: MotionEvent?,
                             pagePosition: PointF?,
                             clickedAnnotation: Annotation?): Boolean {
        // During annotation creation the tap is consumed so it reaches the creation tools and does
        // not toggle the chrome.
        if (showPdfView.isCreationViewVisible()) {
            return true
        }

        if (showPdfView.isToolbarVisible()) {
            showPdfView.hideToolbar()
        } else {
            showPdfView.showToolbar()
        }

        // The thumbnail bar is toggled only for documents with the page bar enabled, matching
        // onCreate which hides it otherwise.
        if (navDocument.isPageBarEnabled()) {
            if (showPdfView.isThumbnailBarVisible()) {
                showPdfView.hideThumbnailBar()
            } else {
                showPdfView.showThumbnailBar()
            }
        }

        // Returning false after toggling leaves the tap available to the viewer's default
        // handling.
        return false
    }

    /**
     * Keeps currentPagePosition in step so onEditClicked tests the page the user is looking at.
     */
    override fun onPageChanged(pspdfDocument: PdfDocument, pageIndex: Int) {
        currentPagePosition = pageIndex
    }

    override fun onPageUpdated(pspdfDocument: PdfDocument?, pageIndex: Int) {
    }

    override fun onChangeAnnotationCreationMode(controller: AnnotationCreationController) {
    }

    /**
     * Binds the creation controller to the view and hides the toolbar so it does not overlap the
     * creation tools.
     */
    override fun onEnterAnnotationCreationMode(controller: AnnotationCreationController) {
        showPdfView.bindAnnotationCreationController(controller)
        showPdfView.hideToolbar()
    }

    /**
     * Uploads changes made during creation before unbinding the controller and restoring the
     * toolbar.
     */
    override fun onExitAnnotationCreationMode(controller: AnnotationCreationController) {
        // The upload is skipped when nothing changed, so entering and leaving the mode without
        // edits makes no request.
        if (pdfDocument.wasModified()) {
            saveAnnotations(pdfDocument)
        }

        showPdfView.unbindAnnotationCreationController()
        showPdfView.showToolbar()
    }

    override fun onChangeAnnotationEditingMode(controller: AnnotationEditingController) {
    }

    /**
     * Editing an existing annotation hides the toolbar but keeps the thumbnail bar visible.
     */
    override fun onEnterAnnotationEditingMode(controller: AnnotationEditingController) {
        showPdfView.bindAnnotationEditingController(controller)
        showPdfView.hideToolbar()
        showPdfView.showThumbnailBar()
    }

    /**
     * Mirrors onExitAnnotationCreationMode: upload when modified, then unbind and restore the
     * toolbar.
     */
    override fun onExitAnnotationEditingMode(controller: AnnotationEditingController) {
        if (pdfDocument.wasModified()) {
            saveAnnotations(pdfDocument)
        }

        showPdfView.unbindAnnotationEditingController()
        showPdfView.showToolbar()
    }

    /**
     * Same view handling as entering editing mode; text selection changes nothing, so exiting
     * triggers no upload.
     */
    override fun onEnterTextSelectionMode(controller: TextSelectionController) {
        showPdfView.bindTextSelectionController(controller)
        showPdfView.hideToolbar()
        showPdfView.showThumbnailBar()
    }

    /**
     * Unbinds the selection controller and brings the toolbar back.
     */
    override fun onExitTextSelectionMode(controller: TextSelectionController) {
        showPdfView.unbindTextSelectionController()
        showPdfView.showToolbar()
    }

    /**
     * Runs once at setup: stores a default creator name, registers listeners and configures
     * toolbar features from the document's flags.
     */
    override fun onCreate() {
        with(prireRoApplication as Context) {
            pspdfKitPreferences = PSPDFKitPreferences.get(this)
        }

        // The creator name is written only when the lookup for the key returns null, so an
        // existing value is never overwritten.
        if (pspdfKitPreferences.write.a("pref_annotation_creator_name", null) == null) {
            val event = Injection.repository().activeEvent

            val fullName = event.userFirstName + event.userLastName
            pspdfKitPreferences.write.a().putString(
                    "pref_annotation_creator_name",
                    fullName
            ).apply()
        }

        // Registration must happen before the document loads so onDocumentLoaded and the mode
        // callbacks reach this presenter.
        with(showPdfView) {
            registerDocumentListener(this@ShowPdfPresenter)
            registerAnnotationCreationModeChangeListener(this@ShowPdfPresenter)
            registerAnnotationEditingModeChangeListener(this@ShowPdfPresenter)
            registerTextSelectionModeChangeListener(this@ShowPdfPresenter)

            addToolbar()

            // The grid is disabled whenever live slides or live voting is enabled, regardless of
            // other flags.
            if (navDocument.isLiveSlidesEnabled() || navDocument.isLiveVotingEnabled()) {
                disableGrid()
            } else {
                enableGrid()
            }

            if (navDocument.isTextSearchEnabled()) {
                enableSearch()
            } else {
                disableSearch()
            }

            if (navDocument.isFileSharingEnabled()) {
                enableSharing()
            } else {
                disableSharing()
            }

            if (navDocument.isAnyAnnotationsAllowed()) {
                enableEdit()
            } else {
                disableEdit()
            }

            // Only hidden here; onPageClick also refuses to toggle it back when the page bar is
            // disabled.
            if (!navDocument.isPageBarEnabled()) {
                hideThumbnailBar()
            }

            // Q&A is always disabled for this screen.
            disableQnA()
            setToolbarTitle(navDocument.title)

            // The lock is released by clearScreenOrientationMode in onClose.
            if (navDocument.isPortraitOnly()) {
                lockScreenInPortraitMode()
            }
        }
    }

    /**
     * A ValueProvider that always returns the value given at construction, ignoring the scope
     * argument, including null.
     */
    class ConstantValueProvider(private val value: Any?) : ValueProvider {

        override fun provide(scope: ProviderScope?): Any? {
            return value
        }
    }

    /**
     * Helpers that convert between the server annotation model and PSPDFKit annotations; they take
     * the presenter explicitly to reach its view and navDocument.
     */
    internal companion object {

        /**
         * Adds one HighlightAnnotation per saved entry of highlight type and notifies the view
         * after each addition.
         */
        private suspend fun addHighlights(presenter: ShowPdfPresenter, pdfDocument: PdfDocument, savedDocument: PdfAnnotationDocument) {
            // Process highlights
            savedDocument.annotations.filter {
                // Entries are matched by the string value of the type, so other annotation types
                // are skipped here.
                it.type == PdfAnnotationType.HIGHLIGHT.stringValue
            }.forEach { savedAnnotation ->
                val rects = mutableListOf<RectF>()
                // The saved rect's upper Y becomes RectF top and its lower Y becomes bottom; for
                // example lower-left (10, 20) and upper-right (110, 40) give left 10, top 40,
                // right 110, bottom 20. Without a rect the highlight is created with an empty rect
                // list.
                savedAnnotation.highlightPdfRect?.let { pdfRect ->
                    rects.add(RectF(
                            pdfRect.lowerLeftX,
                            pdfRect.upperRightY,
                            pdfRect.upperRightX,
                            pdfRect.lowerLeftY
                    ))
                }

                // Saved pages are 1-based and PSPDFKit pages are 0-based, so page 3 becomes page
                // index 2.
                val highlight = HighlightAnnotation(savedAnnotation.page - 1, rects)
                highlight.write.a(10, uf.d(0xFFFFFF00.toInt()))
                highlight.contents = savedAnnotation.contents

                // The annotation is added to the document before the view is notified, so the view
                // refreshes with the annotation already in place.
                pdfDocument.annotationProvider.addAnnotationToPage(highlight)

                // View updates run on the main dispatcher even if the caller's context changes.
                withContext(Dispatchers.Main) {
                    notifyAnnotationChanged(presenter, highlight)
                }
            }
        }

        /**
         * Adds one NoteAnnotation per saved entry of text type, with a fixed 30 by 30 box.
         */
        private suspend fun addNotes(presenter: ShowPdfPresenter,
                                     pdfDocument: PdfDocument,
                                     savedDocument: PdfAnnotationDocument) {
            // Process notes
            savedDocument.annotations.filter {
                it.type == PdfAnnotationType.TEXT.stringValue
            }.forEach {
                // A stored position sets the box's corner; for example notePosX 100 and notePosY
                // 200 give RectF(100, 200, 130, 200 + 30 = 230).
                val rect  = if (it.notePosX != null && it.notePosY != null) {
                    val x = it.notePosX!!.toFloat()
                    val y = it.notePosY!!.toFloat()

                    RectF(
                            x,
                            y,
                            x + 30f,
                            y + 30f
                    )
                } else {
                    // When either coordinate is missing, the note falls back to the page origin
                    // with the same 30 by 30 size.
                    RectF(
                            0f,
                            0f,
                            30f,
                            30f
                    )
                }

                // Page numbers are converted from 1-based to 0-based as for highlights.
                val note = NoteAnnotation(it.page - 1, rect, it.contents, "Note")
                note.write.a(10, uf.d(0xFFFFFF00.toInt()))

                pdfDocument.annotationProvider.addAnnotationToPage(note)

                withContext(Dispatchers.Main) {
                    notifyAnnotationChanged(presenter, note)
                }
            }
        }

        /**
         * Builds the map posted by saveAnnotationsTask: document ids, owner, type markers and
         * every note and highlight on the PDF converted to PdfAnnotation.
         */
        private fun buildDocumentData(presenter: ShowPdfPresenter,
                                      pdfDocument: PdfDocument): Map<String, Any?> {
            val docData: MutableMap<String, Any?> = mutableMapOf()

            // Without an id, the _id and fp_ext_id keys are left out of the map;
            // saveAnnotationsTask stores the id once the server reports the document as created.
            if (presenter.navDocument.docId != null) {
                val docId = presenter.navDocument.docId!!
                docData["_id"] = docId
                docData["fp_ext_id"] = docId
            }

            // Added even when null, so the key is always present.
            docData["parent_doc_id"] = presenter.navDocument.parentDocId

            val event = Injection.repository().activeEvent

            docData["fp_owner"] = event.pid
            docData["type"] = "pdf"
            docData["fp_type"] = "note"

            // Only NOTE and HIGHLIGHT annotations are collected; all other types on the PDF are
            // not sent.
            val annotationsForUI = pdfDocument.annotationProvider.getAllAnnotationsOfType(
                    EnumSet.of(AnnotationType.NOTE, AnnotationType.HIGHLIGHT)
            )
            val annotationsForPost:MutableList<PdfAnnotation> = mutableListOf()

            annotationsForUI.forEach {
                // Each highlight rectangle becomes its own entry; a highlight with two rects
                // yields two PdfAnnotation objects that share contents and timestamp.
                if (it.type == AnnotationType.HIGHLIGHT) {
                    // "Highlight" case
                    // Highlights can be represented by multiple child rectangles
                    // For the purpose of persisting, they are represented as separate
                    // highlight entires
                    val highlight = it as HighlightAnnotation
                    // Each rect becomes one QuadPoints in the order top-left, top-right,
                    // bottom-left, bottom-right; for left 10, top 40, right 110, bottom 20 that is
                    // (10,40, 110,40, 10,20, 110,20).
                    highlight.rects.forEach { rect ->
                        val annotationId = highlight.write.a(1, Int.MIN_VALUE)
                        // The page value is one more than the value returned by write.a(1,
                        // Int.MIN_VALUE), and the timestamp is milliseconds divided by 1000, so
                        // 5000 ms becomes 5; a missing time gives 0 and missing contents an empty
                        // string.
                        annotationsForPost.add(PdfAnnotation(
                                page = annotationId + 1,
                                quadPoints = listOf(
                                        QuadPoints(
                                                rect.left,
                                                rect.top,
                                                rect.right,
                                                rect.top,
                                                rect.left,
                                                rect.bottom,
                                                rect.right,
                                                rect.bottom
                                        )
                                ),
                                type = PdfAnnotationType.HIGHLIGHT.stringValue,
                                timeStamp = highlight.write.b(7)?.time?.div(1000) ?: 0L,
                                highlightedText = highlight.highlightedText,
                                highlightPdfRect = PdfRect(
                                        rect.bottom,
                                        rect.top,
                                        rect.left,
                                        rect.right
                                ),
                                contents = highlight.contents ?: ""
                        ))
                    }
                }

                // A separate if rather than else, but the type tests are exclusive, so each
                // annotation is handled once.
                if (it.type == AnnotationType.NOTE) {
                    // "Note" case

                    val note = it as NoteAnnotation
                    // Notes use the same page and timestamp conversion as highlights; the position
                    // sent is the bounding box's left and top edges, the values addNotes reads
                    // back as notePosX and notePosY.
                    val annotationId = note.write.a(1, Int.MIN_VALUE)

                    annotationsForPost.add(PdfAnnotation(
                            page = annotationId + 1,
                            type = PdfAnnotationType.TEXT.stringValue,
                            timeStamp = note.write.b(7)?.time?.div(1000) ?: 0L,
                            notePosX  = note.getBoundingBox(null).left,
                            notePosY = note.getBoundingBox(null).top,
                            contents = note.contents ?: ""
                    ))
                }
            }

            // The list is stored under annotations even when empty, so a document with no notes or
            // highlights posts an empty list.
            docData["annotations"] = annotationsForPost

            return docData
        }

        /**
         * Called after an annotation has already been added to the document; this decides only
         * whether the view is told about it.
         */
        private fun notifyAnnotationChanged(presenter: ShowPdfPresenter, annotation: Annotation) {
            // Depends on the highlight permission for notes too; without it the annotation stays
            // in the document but the view shows a toast instead of refreshing.
            if (presenter.navDocument.isHighlightAnnotationsAllowed()) {
                presenter.showPdfView.notifyAnnotationHasChanged(annotation)
            } else {
                presenter.showPdfView.showToastMessage("Annotations not allowed!")
            }
        }
    }
}
