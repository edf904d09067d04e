package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import com.pspdfkit.framework.jni.NativeDocumentJavaScriptStatus
import com.pspdfkit.utils.PdfLog
import io.reactivex.internal.operators.completable.CompletableSubscribeOn
import o.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`
import o._findSymbol2
import o.calloc
import o.doesTransientStatePreventRecycling
import o.isContainerType
import o.setCurrentItem
import o.setItemPrefetchEnabled
import o.setScrapContainer

/**
 * Keeps track of document JavaScript scripts that can be evaluated for a PdfContext.
 */
class DocumentScriptManager(private val document: PdfContext) : JavaScriptProvider {
    /**
     * Null until ensureInitialized() first runs with JavaScript enabled. Every handler then shares
     * this one ScriptState, and the shown code never resets it.
     */
    private var scriptState: ScriptState?

    /**
     * When set, enabled JavaScript runs with the quiet mode status.
     */
    private var quietMode: Boolean

    /**
     * Contains all registered callbacks.
     */
    private val delegates: ScriptDelegateSet
    /**
     * Filled in the order of getDocumentProviders(), so list position equals provider index.
     * findHandlerForAnnotation() depends on that.
     */
    private val handlers: ArrayList<ProviderScriptHandler>
    private var javascriptEnabled: Boolean

    /**
     * JavaScript starts enabled. Handlers are created lazily by ensureInitialized(), not here.
     */
    init {
        scriptState = null
        quietMode = false
        delegates = ScriptDelegateSet()
        handlers = ArrayList()
        javascriptEnabled = true
    }

    /**
     * Scripts without an annotation target run on the first provider's handler. Returns null
     * before initialization or when the document has no providers.
     */
    private fun getFirstHandler(): ProviderScriptHandler? {
        return if (handlers.isEmpty()) {
            null
        } else handlers[0]
    }

    /**
     * Disabled wins over quiet mode. Quiet mode only matters while JavaScript is enabled.
     */
    private fun updateJavascriptStatus() {
        val nativeDocument = document.nativeDocument

        nativeDocument.setJavascriptStatus(
            if (!javascriptEnabled) NativeDocumentJavaScriptStatus.DISABLED
            else if (quietMode) NativeDocumentJavaScriptStatus.ENABLED_QUIET_MODE
            else NativeDocumentJavaScriptStatus.ENABLED)
    }

    /**
     * Adds a delegate that will be called when scripts are executed.
     *
     * @param delegate A delegate that will be called.
     */
    fun addDelegate(delegate: JavaScriptDelegate) {
        delegates.add(delegate)
    }

    val isJavascriptEnabled: Boolean
        get() = javascriptEnabled

    /**
     * Removes all delegates that were previously added.
     */
    fun clearDelegates() {
        delegates.clear()
    }

    /**
     * The first call always pushes the status to the native document, even if the value is
     * unchanged, because scriptState is still null. Disabling after initialization keeps the
     * handlers, but ensureInitialized() then returns false, so every execute method returns false.
     */
    fun setJavascriptEnabled(enabled: Boolean) {
        synchronized(this) {
            if (scriptState == null || javascriptEnabled != enabled) {
                javascriptEnabled = enabled

                updateJavascriptStatus()
                ensureInitialized()
            }
        }
    }

    /**
     * Calls ensureInitialized() and returns a completable that initializes every script handler on the document's scheduler.
     */
    fun initializeAsync(): _findSymbol2 {
        // When JavaScript is disabled, no handler initialization is scheduled.
        if (!ensureInitialized()) {
            return _findSymbol2.RemoteActionCompatParcelizer()
        }

        // Handlers initialize one after another in provider order, inside a single completable.
        val disposable = _findSymbol2.read(isContainerType { for (item in handlers) item.initialize() })

        // Subscribes on the document scheduler with normal priority and applies the global assembly hook, if any.
        val scheduler = document.getScheduler(5)
        calloc.RemoteActionCompatParcelizer(scheduler, "scheduler is null")
        var completable: _findSymbol2 = CompletableSubscribeOn(disposable, scheduler)
        val assemblyHook = `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.IconCompatParcelizer
        if (assemblyHook != null) {
            completable = `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.read(assemblyHook,
                completable) as _findSymbol2
        }
        return completable
    }

    /**
     * Initializes the script manager if not done already and there is no explicit request for JavaScript to be disabled.
     *
     * @return `true` if JavaScript is allowed for a document.
     */
    fun ensureInitialized(): Boolean {
        // Locked so concurrent callers create only one ScriptState and never add the handlers
        // twice.
        synchronized(this) {
            // Setup is skipped while disabled. It happens on a later call after
            // setJavascriptEnabled(true).
            if (javascriptEnabled && scriptState == null) {
                // The status is pushed to the native document before any handler is built.
                updateJavascriptStatus()

                val state = ScriptState()
                scriptState = state
                val nativeDocument = document.nativeDocument
                for (provider in nativeDocument.getDocumentProviders()) {
                    handlers.add(ProviderScriptHandler(provider, state, delegates))
                }
            }

            // Reports the current flag even when setup already happened earlier.
            return javascriptEnabled
        }
    }

    /**
     * Removes a callback that was once added to this script manager through the [addDelegate] method.
     *
     * @param delegate The script delegate to be removed.
     */
    fun removeDelegate(delegate: JavaScriptDelegate) {
        delegates.remove(delegate)
    }

    override fun executeScript(script: String): Boolean {
        if (!ensureInitialized()) {
            return false
        }

        val handler = getFirstHandler()
        return handler?.matchesName(script) ?: false
    }

    fun executeScriptOnTarget(script: String, target: setScrapContainer?): Boolean {
        if (!ensureInitialized()) {
            return false
        }

        // A widget takes precedence. The form element is used only when no widget is set.
        if (target != null) {
            val widget = target.RemoteActionCompatParcelizer
            val formElement = target.AudioAttributesCompatParcelizer
            if (widget != null) {
                val handler = findHandlerForAnnotation(widget)
                return handler != null && handler.matchesName(script)
            } else if (formElement != null) {
                val formField = formElement.RemoteActionCompatParcelizer
                val handler = findHandlerForAnnotation(formField)
                // handler will be null, if the given annotation is not attached to a document
                return handler != null && handler.matchesName(script)
            } else {
                PdfLog.w(TAG, "Trying to execute a JavaScript action on something that is not a form " +
                    "element is not supported yet.")
                return false
            }
        } else {
            val handler = getFirstHandler()
            return handler?.matchesName(script) ?: false
        }
    }

    /**
     * Throws ClassCastException if the annotation is not a setItemPrefetchEnabled.
     */
    override fun executeAnnotationScript(annotation: doesTransientStatePreventRecycling): Boolean {
        if (!ensureInitialized()) {
            return false
        }

        val handler = findHandlerForAnnotation(annotation as setItemPrefetchEnabled)
        return handler?.matchesAction(annotation) ?: false
    }

    override fun executeFormTrigger(formElement: setCurrentItem,
                                    annotationTriggerEvent: AnnotationTriggerEvent): Boolean {
        if (!ensureInitialized()) {
            return false
        }

        val handler = findHandlerForAnnotation(formElement.RemoteActionCompatParcelizer as setItemPrefetchEnabled)
        return handler?.onTrigger(formElement, annotationTriggerEvent) ?: false
    }

    /**
     * Searches the list of handlers for a handler that can execute scripts for the provided annotation.
     *
     * @param annotation An annotation.
     *
     * @return A handler or `null` if no handler could be found.
     */
    private fun findHandlerForAnnotation(annotation: setItemPrefetchEnabled): AnnotationActionHandler? {
        // Integer.MIN_VALUE is negative, so if it comes back unchanged, the check below rejects
        // the annotation.
        val pageIndex = annotation.write.a(1, Integer.MIN_VALUE)

        // Only annotations attached to a document page can be matched to a handler.
        if (annotation.read == null || annotation.`MediaBrowserCompat$ItemReceiver`.getNativeAnnotation() == null || pageIndex < 0) {
            PdfLog.e(TAG, "Error executing javascript action for annotation %s." + " Annotation"
                + " was not attached to document.", annotation)
            return null
        }

        // Each page belongs to one document provider. An index outside the handler list, such as
        // before initialization, yields no handler.
        val providerIndex = document.getProviderIndex(pageIndex)

        val handlers = handlers
        if (providerIndex < 0 || providerIndex >= handlers.size) {
            // There's no handler for the document provider index.
            return null
        } else return handlers[providerIndex]
    }

    companion object {
        private val TAG = "PSPDFKit.JavaScript"
    }
}
