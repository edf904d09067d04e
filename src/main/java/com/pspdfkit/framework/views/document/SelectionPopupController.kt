/*
 * Decides which popup toolbar is shown over the document and when. activePopup tracks at most one
 * popup: either the lazily built paste toolbar or the text-selection toolbar, which exists only
 * when the configuration allows it. showTextSelectionMenu and showPasteMenu rebuild or reposition
 * a toolbar, call read() on the previous popup and record the new one. hide and scheduleShow work
 * as a pair that hides the popup and brings it back after a delay, while drag events from the
 * selection handles keep the selection toolbar from appearing mid-drag.
 */
package com.pspdfkit.framework.views.document

import android.graphics.PointF
import com.pspdfkit.configuration.policy.ApplicationPolicy
import com.pspdfkit.framework.AnnotationController
import com.pspdfkit.framework.DeviceUtils
import com.pspdfkit.framework.Preconditions
import com.pspdfkit.framework.TextSelectionHandles
import com.pspdfkit.framework.TextSelectionSpecialModeHandler
import com.pspdfkit.ui.PdfFragment
import com.prirero.copaa17.R
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.completable.CompletableDelay
import o.JsonKey
import o.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`
import o.`VideoDecoder$VideoDecoderException`
import o._findSymbol2
import o.calloc
import o.getContentType
import o.getFactoryMethodsWithMode
import o.isArrayType
import o.isContainerType
import o.setMeasuredDimensionFromChildren
import o.writeEndArray
import o.writeEndObject
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Manages popup menus on document fragment.
 */
internal class SelectionPopupController(private val fragment: PdfFragment) : TextSelectionHandles.DragHandleListener {
    private var listener: `VideoDecoder$VideoDecoderException`? = null
    private var activePopup: JsonKey? = null
    /**
     * Holds the subscription of the pending delayed re-show. hide and the next scheduleShow
     * dispose it, so only one is pending at a time.
     */
    private var copyDisposable: isArrayType? = null
    /**
     * Only updated while the selection toolbar exists, so it stays NO_DRAG otherwise.
     */
    private var dragStatus: TextSelectionHandles.DragStatus = TextSelectionHandles.DragStatus.NO_DRAG

    /**
     * Built once, on first access, with a single paste item. Its click listener is replaced on
     * every showPasteMenu call.
     */
    private val pasteToolbar: JsonKey by lazy {
        // Create the toolbar.
        JsonKey(fragment).apply {
            // Configure menu items.
            val items = listOf(
                writeEndObject(
                    R.id.pspdf__text_selection_toolbar_item_paste_annotation,
                    R.string.pspdf__paste_annotation
                )
            )
            AudioAttributesImplBaseParcelizer.a()
            AudioAttributesImplBaseParcelizer.setMenuItems(items)
        }
    }

    private val textSelectionPopupToolbar: writeEndArray? by lazy {
        val configuration = fragment.configuration

        // Evaluated once, so if the configuration check fails the toolbar stays null for this
        // controller's lifetime and every ?.also block below does nothing.
        if (!configuration.setContentView()) {
            // Disabled by the configuration, don't create any menu.
            null
        } else {
            // Create and return the menu itself.
            writeEndArray(fragment)
        }
    }

    override fun setDragStatus(handleDragStatus: TextSelectionHandles.DragStatus) {
        textSelectionPopupToolbar?.also {
            // When either handle is dragged, read() is called on the toolbar and the drag is
            // remembered. Any other status calls IconCompatParcelizer() and resets to NO_DRAG,
            // which showTextSelectionMenu checks before showing.
            dragStatus = when (handleDragStatus) {
                TextSelectionHandles.DragStatus.DRAGGING_LEFT,
                TextSelectionHandles.DragStatus.DRAGGING_RIGHT -> {
                    it.read()
                    handleDragStatus
                }

                else -> {
                    it.IconCompatParcelizer()
                    TextSelectionHandles.DragStatus.NO_DRAG
                }
            }
        }
    }

    fun hide() {
        // Cancels a pending delayed re-show before acting on the popup.
        Preconditions.dispose(copyDisposable)
        val popup = activePopup
        if (popup != null) {
            popup.read()

            // This comparison reads pasteToolbar, which creates it if it was never used. A
            // selection toolbar stays in activePopup so scheduleShow can bring it back.
            if (popup == pasteToolbar) {
                // Forget the paste toolbar once it has been dismissed.
                activePopup = null
            }
        }
    }

    fun scheduleShow() {
        // Disposes any earlier pending re-show, so repeated calls restart the 150 ms wait instead
        // of stacking.
        Preconditions.dispose(copyDisposable)
        // Show the active popup again after a short delay.
        val showAction = _findSymbol2.read(object : isContainerType {
            override fun run() {
                val popup = activePopup
                if (popup != null) {
                    if (popup is writeEndArray) {
                        popup.IconCompatParcelizer()
                    } else {
                        // Show it again at its stored page and position.
                        popup.read(
                            popup.write,
                            popup.IconCompatParcelizer,
                            popup.read
                        )
                    }
                }
            }
        })
        val unit = TimeUnit.MILLISECONDS
        val scheduler: getContentType = getFactoryMethodsWithMode.read()
        calloc.RemoteActionCompatParcelizer(unit, "unit is null")
        calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null")
        // Delays completion of showAction by 150 ms on that scheduler, and the false argument
        // means an error is not delayed. If hide runs within those 150 ms, it disposes this before
        // the popup reappears.
        val delayed: _findSymbol2 = CompletableDelay(showAction, 150L, unit, scheduler, false)
        val assemblyHook = `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.IconCompatParcelizer
        // When the static hook is set, the delayed completable passes through it before A_()
        // subscribes. The result is kept so it can be disposed later.
        copyDisposable = (if (assemblyHook != null)
            `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.read(assemblyHook, delayed) as _findSymbol2
        else delayed).A_()
    }

    fun showTextSelectionMenu(textSelectionSpecialModeHandler: TextSelectionSpecialModeHandler) {
        textSelectionPopupToolbar?.also {
            // Gives the toolbar the handler for this selection before the items are rebuilt.
            it.apply { AudioAttributesImplApi26Parcelizer = textSelectionSpecialModeHandler }

            val items = ArrayList<writeEndObject>()

            // Add menu items according to configuration and document permissions.
            items.add(writeEndObject(
                R.id.pspdf__text_selection_toolbar_item_copy,
                R.string.pspdf__copy).apply {
                // True only when the document allows text extraction and the application policy
                // allows TEXT_COPY_PASTE. The share item repeats this rule.
                IconCompatParcelizer = textSelectionSpecialModeHandler.isTextExtractionEnabledByDocumentPermissions
                        && setMeasuredDimensionFromChildren.write()
                        .AudioAttributesCompatParcelizer(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE)
            })

            items.add(writeEndObject(
                R.id.pspdf__text_selection_toolbar_item_highlight,
                R.string.pspdf__highlight).apply {
                IconCompatParcelizer = textSelectionSpecialModeHandler.isTextHighlightingEnabledByConfiguration
            })

            // Only show strike out and underline on tablets.
            if (DeviceUtils.isTablet(it.AudioAttributesCompatParcelizer.requireContext())) {
                items.add(writeEndObject(
                    R.id.pspdf__text_selection_toolbar_item_strikeout,
                    R.string.pspdf__strikeout).apply {
                    IconCompatParcelizer = textSelectionSpecialModeHandler.isTextHighlightingEnabledByConfiguration
                })

                items.add(writeEndObject(
                    R.id.pspdf__text_selection_toolbar_item_underline,
                    R.string.pspdf__underline).apply {
                    IconCompatParcelizer = textSelectionSpecialModeHandler.isTextHighlightingEnabledByConfiguration
                })
            }

            // Redact, paste and share are left out of the list when their condition fails. Copy,
            // highlight, speak, search and link are always listed, and strike out and underline
            // are listed on every tablet.
            if (textSelectionSpecialModeHandler.isRedactionEnabledByConfiguration) {
                items.add(writeEndObject(
                    R.id.pspdf__text_selection_toolbar_item_redact,
                    R.string.pspdf__redact))
            }

            // The paste item needs three things: the configuration flag, a non-null paste manager,
            // and a true result from its a().
            if (it.AudioAttributesCompatParcelizer.configuration.`_lambda$new$0$androidx_activity_ComponentActivity`()
                    && it.AudioAttributesCompatParcelizer.pasteManager != null && it.AudioAttributesCompatParcelizer.pasteManager!!.a()) {
                items.add(writeEndObject(
                    R.id.pspdf__text_selection_toolbar_item_paste_annotation,
                    R.string.pspdf__paste_annotation))
            }

            items.add(writeEndObject(
                R.id.pspdf__text_selection_toolbar_item_speak,
                R.string.pspdf__speak).apply {
                // Speak needs only one of the two permissions. With extraction denied but speaking
                // allowed, its flag is still true while copy's is false.
                IconCompatParcelizer = textSelectionSpecialModeHandler.isTextExtractionEnabledByDocumentPermissions
                        || textSelectionSpecialModeHandler.isTextSpeakEnabledByDocumentPermissions
            })

            items.add(writeEndObject(
                R.id.pspdf__text_selection_toolbar_item_search,
                R.string.pspdf__search))

            if (textSelectionSpecialModeHandler.isTextSharingEnabledByConfiguration) {
                items.add(writeEndObject(
                    R.id.pspdf__text_selection_toolbar_item_share,
                    R.string.pspdf__share_text).apply {
                    IconCompatParcelizer = textSelectionSpecialModeHandler.isTextExtractionEnabledByDocumentPermissions
                            && setMeasuredDimensionFromChildren.write()
                            .AudioAttributesCompatParcelizer(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE)
                })
            }

            items.add(writeEndObject(
                R.id.pspdf__text_selection_toolbar_item_link,
                R.string.pspdf__create_link).apply {
                IconCompatParcelizer = textSelectionSpecialModeHandler.isLinkCreationEnabledByConfiguration
            })

            // Apply the items.
            it.AudioAttributesImplBaseParcelizer.a()
            // Called after AudioAttributesImplBaseParcelizer.a(), the same order used when the
            // paste toolbar is built.
            it.AudioAttributesImplBaseParcelizer.setMenuItems(items)

            // Dismiss the old pop-up.
            activePopup?.read()

            // Only show the menu while no selection handle is dragged.
            if (dragStatus === TextSelectionHandles.DragStatus.NO_DRAG) {
                // Reached only with NO_DRAG. During a drag, the previous popup has already
                // received read() and activePopup keeps pointing at it.
                it.IconCompatParcelizer()
                activePopup = it
            }
        }
    }

    fun setListener(listener: `VideoDecoder$VideoDecoderException`?) {
        this.listener = listener
    }

    /**
     * Shows paste popup menu at given coordinates.
     * Shows nothing if manager is not ready or not present.
     */
    fun showPasteMenu(pageIndex: Int, pointX: Float, pointY: Float) {
        val pasteManager = fragment.pasteManager
        // Returns before activePopup is touched, so an earlier popup stays as it was.
        if (pasteManager == null || !pasteManager.a()) {
            return
        }

        // Update the paste menu item click listener with values for this paste operation.
        pasteToolbar.RemoteActionCompatParcelizer = PasteMenuItemClickListener(pasteManager, this, pointX, pointY, pageIndex)

        // Dismiss the old pop-up.
        activePopup?.read()

        // Show the menu.
        pasteToolbar.read(pageIndex, pointX, pointY)
        // Recorded so hide can recognise the paste toolbar and drop it instead of keeping it for a
        // re-show.
        activePopup = pasteToolbar
    }

    /**
     * Dismisses the currently active menu, if any.
     */
    fun dismissPopup() {
        activePopup?.read()
        // Unlike hide, this always clears activePopup and leaves copyDisposable alone. A re-show
        // that is already scheduled then finds no popup and does nothing.
        activePopup = null
    }

    /**
     * Listener for toolbar items, does the paste operation.
     */
    private class PasteMenuItemClickListener(private val pasteManager: AnnotationController,
                                             private val controller: SelectionPopupController,
                                             private val pointX: Float,
                                             private val pointY: Float,
                                             private val pageIndex: Int) : JsonKey.IconCompatParcelizer {

        /**
         * Ignores every item id except the paste item, yet returns true for all of them.
         * pasteManager.a() is checked again when the item is clicked, not only when the menu was
         * shown. The paste toolbar gets read() whether or not the paste ran.
         */
        override fun onItemClicked(popupToolbarMenuItem: writeEndObject): Boolean {
            if (popupToolbarMenuItem.write == R.id.pspdf__text_selection_toolbar_item_paste_annotation) {
                if (pasteManager.a()) {
                    // Paste the item at given coordinates.
                    val pointF = PointF(pointX, pointY)
                    // Pastes at the page and point captured when showPasteMenu ran, and passes the
                    // three Functions values to read on the returned object.
                    pasteManager.a(pageIndex, pointF).read(Functions.IconCompatParcelizer(), Functions.IconCompatParcelizer, Functions.write)
                }

                // Dismiss.
                controller.pasteToolbar.read()
            }
            return true
        }
    }
}
