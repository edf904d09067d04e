/*
 * Maps each incoming Boolean signal to an asynchronous open of the PdfContext's document sources;
 * the signal's value is never read, and the open result is returned untyped as Any.
 */
package com.pspdfkit.framework

import io.reactivex.functions.Function
import repackaged.DocumentOpener
import repackaged.LibraryGuard

/**
 * Maps the incoming signal to the asynchronous opening of the document sources of the given [PdfContext].
 */
internal class DocumentLoaderMapper internal constructor(private val fragment: PdfFragment2, private val pdfContext: PdfContext) : Function<Boolean, Any> {
    override fun apply(ready: Boolean): Any {
        val context = fragment.requireContext()
        val documentSources = pdfContext.getDocumentSources()
        // All checks run before DocumentOpener is built, so an uninitialized library or an empty
        // source list fails fast here.
        LibraryGuard.checkInitialized()
        Preconditions.requireArgumentNotNull(context, "context")
        Preconditions.requireArgumentNotNull(documentSources, "documentSources")
        Preconditions.requireArgumentNotEmpty(documentSources, "At least one document source is required to open a PDF!")
        return DocumentOpener(context, documentSources).openAsync()
    }
}
