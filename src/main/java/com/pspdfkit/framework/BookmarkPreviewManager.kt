/*
 * Produces bookmark previews: the cleaned text and a scaled thumbnail of the page a bookmark
 * points to, each computed inside a Callable handed to Name1. loadBookmarkText stores the text per
 * page so that getBookmarkText can return it later without reading the page again. Thumbnails are
 * rendered with the configured theme options, the excluded annotation types, the current dirty
 * flag and the drawables from the registered providers. The revision counter goes up whenever the
 * dirty flag or the provider list is set.
 */
package com.pspdfkit.framework

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.utils.Size
import java.util.concurrent.Callable
import o.`JsonTypeInfo$Id`
import o.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`
import o.Name1
import o.VersionUtil
import o.getBufferRecycler
import o.setProgressViewEndTarget
import o.setSlingshotDistance
import o.visible

internal class BookmarkPreviewManager internal constructor(private val document: PdfContext, private val context: Context, configuration: PdfConfiguration) {
    private val renderConfig: setSlingshotDistance = ViewUtils.buildThemeOptions(configuration, document)
    private val excludedAnnotationTypes: ArrayList<AnnotationType> = configuration.excludedAnnotationTypes
    private val drawableProviders = ArrayList<visible>()
    /**
     * Cleaned page text keyed by page index; only loadBookmarkText fills it.
     */
    private val pageTexts: SparseArray<String?> = SparseArray()

    /**
     * Each setter call adds one, even when the new value equals the old one.
     */
    var revision = 0
        private set
    private var dirty = false
        private set

    fun isDirty(): Boolean {
        return dirty
    }

    fun setDirty(dirty: Boolean) {
        this.dirty = dirty
        revision++
    }

    fun setDrawableProviders(drawableProviders: List<visible>) {
        this.drawableProviders.clear()
        this.drawableProviders.addAll(drawableProviders)
        revision++
    }

    internal fun loadBookmarkText(bookmark: setProgressViewEndTarget): Name1<String> {
        return Name1.IconCompatParcelizer(Callable {
            val bookmarkPageNumber = bookmark.write
            var bookmarkText: String? = null
            if (bookmarkPageNumber != null) {
                // Newlines become bullet separators and carriage returns are dropped, so "a\r\nb"
                // becomes "a • b". Double spaces are collapsed in a single pass, so three spaces
                // still end up as two.
                bookmarkText = document.getPageText(bookmarkPageNumber).replace("\n", " • ").replace("\r", "").replace("  ", " ")
                pageTexts.put(bookmarkPageNumber, bookmarkText)
            }
            // Null when the bookmark has no page; nothing is stored in that case.
            bookmarkText
        })
    }

    internal fun getBookmarkText(bookmark: setProgressViewEndTarget): String? {
        val bookmarkPageNumber = bookmark.write
        return if (bookmarkPageNumber == null) {
            null
        } else {
            // Null for any page whose text loadBookmarkText has not loaded yet.
            pageTexts.get(bookmarkPageNumber)
        }
    }

    internal fun loadBookmarkThumbnail(bookmark: setProgressViewEndTarget, thumbnailSize: Size): Name1<Bitmap> {
        return Name1.RemoteActionCompatParcelizer(Callable<Name1<Bitmap>> {
            val bookmarkPageNumber = bookmark.write
            if (bookmarkPageNumber == null) {
                // A bookmark without a page gets the result of
                // Name1.AudioAttributesCompatParcelizer() and is not rendered.
                Name1.AudioAttributesCompatParcelizer()
            } else {
                val pageSize = document.getPageSize(bookmarkPageNumber)
                val widthScale = thumbnailSize.width.toFloat() / pageSize.width
                val heightScale = thumbnailSize.height.toFloat() / pageSize.height
                // The smaller scale fits the page inside the thumbnail box and keeps its aspect
                // ratio: a 600x800 page in a 300x300 box gives scales 0.5 and 0.375, so it renders
                // at 225x300.
                val scale = Math.min(widthScale, heightScale)
                // toInt truncates, so a size may come out up to one pixel smaller than the box.
                val width = (pageSize.width * scale).toInt()
                val height = (pageSize.height * scale).toInt()

                val renderTask = PageRenderTask.Builder(document, bookmarkPageNumber)
                    .priority(10).withRenderOptions(renderConfig).width(width).height(height).backgroundColor(0).excludedAnnotationTypes(excludedAnnotationTypes)
                    .drawables(collectDrawablesForPage(context, bookmarkPageNumber)).dirty(dirty).build()
                val rawBitmap = PageRenderer.renderFullPage2(renderTask)

                // Turns the rendering single into a maybe, passing it through the assembly hook if one is set.
                if (rawBitmap is getBufferRecycler<*>) {
                    (rawBitmap as getBufferRecycler<Bitmap>).AudioAttributesCompatParcelizer()
                } else {
                    val maybe: Name1<Bitmap> = VersionUtil(rawBitmap)
                    val onAssembly = `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.MediaDescriptionCompat
                    if (onAssembly != null) {
                        `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.read(onAssembly, maybe) as Name1<Bitmap>
                    } else {
                        maybe
                    }
                }
            }
        })
    }

    /**
     * Joins the drawables from every provider for the page, in provider order; a provider that
     * returns an empty list adds nothing.
     */
    private fun collectDrawablesForPage(context: Context, pageIndex: Int): List<`JsonTypeInfo$Id`> {
        val list = ArrayList<`JsonTypeInfo$Id`>()
        for (provider in drawableProviders) {
            val drawables = provider.write(document, pageIndex)
            if (!drawables.isEmpty()) {
                list.addAll(drawables)
            }
        }
        return list
    }
}
