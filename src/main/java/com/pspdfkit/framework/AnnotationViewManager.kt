/*
 * Hands out renderer views for annotations and reuses pooled instances, with one pool per view
 * class. A caller gets a view through getAnnotationView. That method asks the current overlay
 * render strategy for a strategy and passes it to createRenderer, which picks a specialized pool
 * or falls back to the appearance-stream pool, then attaches the annotation and sets focusability.
 * addRenderer detaches a view from its parent and returns it to its pool. While handed out,
 * appearance-stream and shape views are also tracked in activeViews, and canAddAnnotation weighs
 * their approximate memory against the rendering policy's limit.
 */
package com.pspdfkit.framework

import android.content.Context
import android.view.ViewGroup
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.forms.FormType
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy
import o.Annotation
import o.PushButtonFormElement
import o.WidgetAnnotation
import java.util.ArrayList

/**
 * Provides an instance of an annotation view for an annotation taking the view re-use
 * into account.
 */
internal open class AnnotationViewManager(
    protected val context: Context,
    protected val pdfFragment: PdfFragment,
    protected val configuration: PdfConfiguration
) : AnnotationRendererRegistry {
    /**
     * Decides the strategy for each annotation. setRenderStrategy replaces it, and passing null
     * restores the default, which answers PLATFORM_RENDERING for every annotation.
     */
    private var overlayRenderStrategy: AnnotationOverlayRenderStrategy =
        PLATFORM_RAW_RENDERING_STRATEGY

    // View pools for annotations that can be displayed using platform rendering.
    private val noteViewPool = ViewPool<NoteAnnotationView>(3)
    /**
     * The sound, highlight and redact pools are obtained from in both strategy branches of
     * createRenderer, not only under platform rendering.
     */
    private val soundViewPool = ViewPool<SoundAnnotationView>(3)
    private val highlightViewPool = ViewPool<HighlightAnnotationView>(3)
    // View pool for appearance stream rendering.
    private val fallbackViewPool = ViewPool<AppearanceStreamAnnotationView>(3)
    // View pools used only with platform rendering.
    private val freeTextViewPool = ViewPool<FreeTextAnnotationView>(3)
    private val shapeViewPool = ViewPool<ShapeAnnotationView>(3)
    private val redactViewPool = ViewPool<RedactAnnotationView>(3)

    /**
     * Holds the handed-out views that isPersistentView accepts. createRenderer adds entries,
     * addRenderer removes them, and canAddAnnotation sums their memory.
     */
    private val activeViews: MutableList<AnnotationRenderer<*>> = ArrayList()

    /**
     * Preconditions.check rejects a null answer from the strategy object, so callers can compare
     * the result without handling a null case.
     */
    private fun getRenderStrategy(annotation: Annotation): AnnotationOverlayRenderStrategy.Strategy {
        return overlayRenderStrategy.getOverlayRenderStrategy(annotation).also {
            Preconditions.check(it != null, "Overlay render strategy my not be null!")
        }
    }

    /**
     * Whether the view of the given annotation may take focus, so the user can interact with it.
     * Widget annotations additionally require a focusable form element.
     */
    private fun shouldBeFocusable(annotation: Annotation): Boolean {
        val isEditable = AnnotationUtils.isEditable(annotation)
        val isSignatureFocusable =
            isEditable && Modules.getSignatureHelper()
                .isSupported(configuration, annotation.type)
        // This is only used for widget annotations, although it is computed on every call.
        val isConfigurationSupported = Modules.getSignatureHelper()
            .supports(configuration)
        // A non-widget annotation is focusable exactly when it is editable and the signature
        // helper supports its type under this configuration.
        return if (annotation is WidgetAnnotation) {
            isSignatureFocusable && isConfigurationSupported && isFormFocusable(
                annotation
            )
        } else {
            isSignatureFocusable
        }
    }

    /**
     * Used for specialized views.
     */
    protected fun getActiveViews(): List<AnnotationRenderer<*>> {
        // Returns the live mutable list behind a read-only type, so later createRenderer and
        // addRenderer calls change what the caller holds.
        return activeViews
    }

    /**
     * A document must be loaded, otherwise this throws IllegalStateException. An annotation with
     * an appearance stream generator always gets an AppearanceStreamAnnotationView. Otherwise the
     * strategy picks the branch, and any type without a case in that branch also falls back to the
     * appearance-stream pool. Example: an INK annotation under AP_STREAM_RENDERING has no case
     * there, so it gets an appearance-stream view, while under PLATFORM_RENDERING it gets a
     * ShapeAnnotationView.
     */
    override fun createRenderer(
        annotation: Annotation,
        annotationRenderStrategy: AnnotationOverlayRenderStrategy.Strategy
    ): AnnotationRenderer<*> {
        // The document is read once here because the highlight, free text and fallback factories
        // all need it.
        val document = pdfFragment.document ?: throw IllegalStateException("Annotation view can be created only while document is loaded!")

        var annotationView: AnnotationRenderer<*>? = null
        if (annotation.appearanceStreamGenerator == null) {
            // Under AP stream rendering, only sound, text markup and redact annotations keep
            // specialized views; every other type reaches the fallback below.
            if (annotationRenderStrategy == AnnotationOverlayRenderStrategy.Strategy.AP_STREAM_RENDERING) {
                //Resorting to AP stream rendering
                when (annotation.type) {
                    AnnotationType.SOUND -> annotationView = soundViewPool.obtain(object : ViewPool.Factory<SoundAnnotationView> {
                        override fun create(): SoundAnnotationView {
                            return SoundAnnotationView(
                                context,
                                configuration
                            )
                        }
                    })
                    AnnotationType.HIGHLIGHT, AnnotationType.STRIKEOUT, AnnotationType.UNDERLINE, AnnotationType.SQUIGGLY -> annotationView = highlightViewPool.obtain(object : ViewPool.Factory<HighlightAnnotationView> {
                        override fun create(): HighlightAnnotationView {
                            return HighlightAnnotationView(
                                context,
                                configuration,
                                document
                            )
                        }
                    })
                    AnnotationType.REDACT -> annotationView = redactViewPool.obtain(object : ViewPool.Factory<RedactAnnotationView> {
                        override fun create(): RedactAnnotationView {
                            return RedactAnnotationView(
                                context,
                                configuration,
                                pdfFragment
                            )
                        }
                    })
                    else -> {
                    }
                }
            } else {
                // Platform rendering: use a specialized view where one exists.
                when (annotation.type) {
                    AnnotationType.NOTE, AnnotationType.FILE -> annotationView = noteViewPool.obtain(object : ViewPool.Factory<NoteAnnotationView> {
                        override fun create(): NoteAnnotationView {
                            return NoteAnnotationView(
                                context,
                                configuration
                            )
                        }
                    })
                    AnnotationType.SOUND -> annotationView = soundViewPool.obtain(object : ViewPool.Factory<SoundAnnotationView> {
                        override fun create(): SoundAnnotationView {
                            return SoundAnnotationView(
                                context,
                                configuration
                            )
                        }
                    })
                    AnnotationType.HIGHLIGHT, AnnotationType.STRIKEOUT, AnnotationType.UNDERLINE, AnnotationType.SQUIGGLY -> annotationView = highlightViewPool.obtain(object : ViewPool.Factory<HighlightAnnotationView> {
                        override fun create(): HighlightAnnotationView {
                            return HighlightAnnotationView(
                                context,
                                configuration,
                                document
                            )
                        }
                    })
                    AnnotationType.REDACT -> annotationView = redactViewPool.obtain(object : ViewPool.Factory<RedactAnnotationView> {
                        override fun create(): RedactAnnotationView {
                            return RedactAnnotationView(
                                context,
                                configuration,
                                pdfFragment
                            )
                        }
                    })
                    // Free text views are the only ones built with the fragment's annotation
                    // configuration.
                    AnnotationType.FREETEXT -> annotationView = freeTextViewPool.obtain(object : ViewPool.Factory<FreeTextAnnotationView> {
                        override fun create(): FreeTextAnnotationView {
                            return FreeTextAnnotationView(
                                context, document, configuration,
                                pdfFragment.annotationConfiguration
                            )
                        }
                    })
                    // Shape views count as persistent, so a view from this pool is added to
                    // activeViews further down.
                    AnnotationType.LINE, AnnotationType.POLYGON, AnnotationType.POLYLINE, AnnotationType.CIRCLE, AnnotationType.SQUARE, AnnotationType.INK -> annotationView = shapeViewPool.obtain(object : ViewPool.Factory<ShapeAnnotationView> {
                        override fun create(): ShapeAnnotationView {
                            return ShapeAnnotationView(
                                context,
                                configuration
                            )
                        }
                    })
                    else -> {
                    }
                }
            }
        }
        if (annotationView == null) {
            // We didn't find suitable specialized view - let's fall back to appearance stream rendering
            annotationView =
                fallbackViewPool.obtain(object : ViewPool.Factory<AppearanceStreamAnnotationView> {
                    override fun create(): AppearanceStreamAnnotationView {
                        return AppearanceStreamAnnotationView(context, configuration, document)
                    }
                })
        }
        // The pools return renderers with different type parameters; this unchecked cast lets the
        // annotation be assigned whatever the concrete class is.
        @Suppress("UNCHECKED_CAST")
        val renderer = annotationView as AnnotationRenderer<Annotation>
        renderer.annotation = annotation
        val view = renderer.asView()
        // Focusability is set again on every hand-out, so a reused view never keeps the value from
        // its previous annotation.
        view.isFocusable = this.shouldBeFocusable(annotation)
        // Only persistent views are tracked. The same instance must later go through addRenderer,
        // or it stays in the list and keeps counting in canAddAnnotation.
        if (isPersistentView(renderer)) {
            activeViews.add(renderer)
        }
        return renderer
    }

    /**
     * The strategy is resolved at call time, so whatever setRenderStrategy last set decides the
     * view class.
     */
    fun getAnnotationView(annotation: Annotation): AnnotationRenderer<*> {
        val renderStrategy = getRenderStrategy(annotation)
        return createRenderer(annotation, renderStrategy)
    }

    /**
     * Reports whether the given view has the class that the annotation's type and current strategy
     * call for; it neither detaches nor recycles the view. A view without an annotation gives
     * false, and types with no case give true. Example: a SQUARE annotation under
     * PLATFORM_RENDERING matches only a ShapeAnnotationView, so an AppearanceStreamAnnotationView
     * holding it returns false.
     */
    override fun removeRenderer(annotationView: AnnotationRenderer<*>): Boolean {
        val annotation = annotationView.annotation ?: return false

        // The strategy is looked up again here, so a strategy change since the view was created
        // can make this check return false.
        val annotationRenderStrategy = getRenderStrategy(annotation)
        return when (annotation.type) {
            AnnotationType.NOTE, AnnotationType.FILE -> if (annotationRenderStrategy === AnnotationOverlayRenderStrategy.Strategy.AP_STREAM_RENDERING) annotationView is AppearanceStreamAnnotationView else annotationView is NoteAnnotationView
            AnnotationType.SOUND -> annotationView is SoundAnnotationView
            AnnotationType.FREETEXT -> if (annotationRenderStrategy === AnnotationOverlayRenderStrategy.Strategy.AP_STREAM_RENDERING) annotationView is AppearanceStreamAnnotationView else annotationView is FreeTextAnnotationView
            AnnotationType.LINE, AnnotationType.POLYGON, AnnotationType.POLYLINE, AnnotationType.CIRCLE, AnnotationType.SQUARE, AnnotationType.INK -> if (annotationRenderStrategy === AnnotationOverlayRenderStrategy.Strategy.AP_STREAM_RENDERING) annotationView is AppearanceStreamAnnotationView else annotationView is ShapeAnnotationView
            AnnotationType.HIGHLIGHT, AnnotationType.STRIKEOUT, AnnotationType.UNDERLINE, AnnotationType.SQUIGGLY ->
                // Text markup annotations always use specialized views.
                annotationView is HighlightAnnotationView
            AnnotationType.REDACT -> annotationView is RedactAnnotationView
            else -> true
        }
    }

    /**
     * Only appearance-stream and shape views count as persistent; these are the only ones added to
     * activeViews and weighed by canAddAnnotation.
     */
    protected fun isPersistentView(annotationView: AnnotationRenderer<*>): Boolean {
        return annotationView is AppearanceStreamAnnotationView || annotationView is ShapeAnnotationView
    }

    /**
     * With no pdfContext or no form element, the widget is not focusable. A push button is
     * focusable only if its widget annotation has an action. Any other form type is focusable
     * unless it is SIGNATURE.
     */
    private fun isFormFocusable(annotation: WidgetAnnotation): Boolean {

        val formElement = annotation.pdfContext?.run {
            return@run formProvider.getFormElementForAnnotation(annotation)
        }

        return formElement != null && if (formElement.type === FormType.PUSHBUTTON) (formElement as PushButtonFormElement).formWidget.widgetAnnotation.action != null else formElement.type !== FormType.SIGNATURE
    }

    /**
     * Detaches the view from any parent first, then returns it to the pool matching its class. The
     * when has no else branch, so a renderer of any other class is only detached. Persistent views
     * also leave activeViews.
     */
    override fun addRenderer(annotationView: AnnotationRenderer<*>) {
        // Remove the view from its parent.
        (annotationView.asView().parent as ViewGroup?)?.removeView(annotationView.asView())

        when (annotationView) {
            is NoteAnnotationView -> noteViewPool.recycle(annotationView)
            is SoundAnnotationView -> soundViewPool.recycle(annotationView)
            is FreeTextAnnotationView -> freeTextViewPool.recycle(annotationView)
            is ShapeAnnotationView -> shapeViewPool.recycle(annotationView)
            is HighlightAnnotationView -> highlightViewPool.recycle(annotationView)
            is RedactAnnotationView -> redactViewPool.recycle(annotationView)
            is AppearanceStreamAnnotationView -> fallbackViewPool.recycle(annotationView)
        }
        if (isPersistentView(annotationView)) {
            activeViews.remove(annotationView)
        }
    }

    /**
     * Helper method that determines if it is safe to add an annotation of the given
     * type to the document.
     *
     * @param annotation The annotation to add.
     */
    open fun canAddAnnotation(annotation: Annotation): Boolean {

        // Unsupported annotations skip the memory check and are always allowed. Example: for a
        // supported annotation, active views of 60 and 30 bytes against a limit of 100 sum to 90,
        // so it is allowed; its own size is not counted.
        val isSupported = supports(annotation)

        if (isSupported) {
            var allocatedBytes = 0
            // Only persistent views are in this list, so note, sound, highlight, free text and
            // redact views add nothing to the total.
            for (annotationRenderer in activeViews) {
                allocatedBytes += annotationRenderer.approximateMemoryUsage
            }
            // Persistent views may use at most the rendering policy's annotation memory in total.
            val memoryLimit = Modules.getRenderingPolicy().getMaxAnnotationMemory()
            // The check uses >=, so a total of exactly the limit already refuses the
            // annotation.
            if (allocatedBytes >= memoryLimit) {
                return false
            }
        }

        return true
    }

    /**
     * The new strategy takes effect on the next getAnnotationView or removeRenderer call; views
     * already handed out keep their class.
     */
    open fun setRenderStrategy(strategy: AnnotationOverlayRenderStrategy?) {
        if (strategy != null) {
            overlayRenderStrategy = strategy
        } else {
            overlayRenderStrategy = PLATFORM_RAW_RENDERING_STRATEGY
        }
    }

    companion object {
        /**
         * The default strategy renders every annotation with the platform, using a specialized
         * view wherever createRenderer has one.
         */
        private val PLATFORM_RAW_RENDERING_STRATEGY = object : AnnotationOverlayRenderStrategy {
            override fun getOverlayRenderStrategy(annotation: Annotation): AnnotationOverlayRenderStrategy.Strategy {
                return AnnotationOverlayRenderStrategy.Strategy.PLATFORM_RENDERING
            }
        }

        /**
         * An annotation counts as supported if it has an appearance stream generator or
         * AnnotationListUtils accepts its type.
         */
        private fun supports(annotation: Annotation): Boolean {
            return annotation.appearanceStreamGenerator != null || AnnotationListUtils.isSupported(
                annotation.type
            )
        }
    }
}
