/*
 * Callable that writes a redacted copy of the plan to the given uri. It opens the output stream in
 * "w" mode and adds the redaction step to a processor task built from the plan. After the license
 * checks, it runs the processing and wraps the last emitted value. An optional assembly hook may
 * then replace that result. A missing file is returned as a result value, a license failure
 * throws, and a null stream yields null.
 */
package com.pspdfkit.framework

import android.net.Uri
import com.pspdfkit.document.processor.PdfProcessorTask
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import io.reactivex.BackpressureStrategy
import java.io.FileNotFoundException
import java.io.OutputStream
import java.util.concurrent.Callable
import o.MediaControllerCompat
import o._findSymbol2
import o.createInstance
import o.dispatchOnPageSelected
import o.enableLayers
import o.maxCollisionLength
import o.setFillAlpha

/**
 * Processes [plan] with redaction and writes the result to the provided [uri].
 */
internal class RedactionPageWriter(
    private val fragment: RedactionFragment, private val uri: Uri,
    private val plan: setFillAlpha
) : Callable<_findSymbol2<*>?> {

    @Throws(Exception::class)
    override fun call(): _findSymbol2<*>? {
        val outputStream: OutputStream?
        try {
            outputStream = fragment.requireContext().contentResolver.openOutputStream(uri, "w")
        } catch (e: FileNotFoundException) {
            // The FileNotFoundException is returned wrapped as a result instead of being thrown.
            // Other exceptions still propagate through call(), as the @Throws declares.
            return _findSymbol2.IconCompatParcelizer(e)
        }

        val processorTask = PdfProcessorTask
            .write(plan)
        // This check runs after the output stream has already been opened.
        if (!Framework.getLicense().isRedactionLicensed()) {
            throw InvalidPSPDFKitLicenseException("Redacting requires Redaction License.")
        }
        processorTask.RemoteActionCompatParcelizer.add(
            PdfProcessorTask.IconCompatParcelizer(PdfProcessorTask::AudioAttributesCompatParcelizer)
        )

        var result: _findSymbol2<*>? = null
        // openOutputStream can return null. In that case no processing runs and call() returns
        // null.
        if (outputStream != null) {
            val options = enableLayers.AudioAttributesCompatParcelizer(processorTask)
            if (!Framework.getLicense().isDocumentCreationLicensed()) {
                throw InvalidPSPDFKitLicenseException("Your current license does not allow creation of new PDF documents.")
            }
            if (outputStream == null) {
                throw IllegalArgumentException("Output stream must not be null!")
            }
            if (options == null) {
                throw IllegalArgumentException("Processor save options must not be null!")
            }
            // With BackpressureStrategy.MISSING, emissions are neither buffered nor dropped.
            // lastOrError keeps only the final emission, or signals an error if none was emitted.
            val lastResult = maxCollisionLength.create(
                dispatchOnPageSelected(processorTask, options, outputStream),
                BackpressureStrategy.MISSING
            ).lastOrError()
            result = createInstance(lastResult)
            // Apply the registered assembly hook, if any.
            val assemblyHook = MediaControllerCompat.MediaControllerImplApi21.ExtraBinderRequestResultReceiver.IconCompatParcelizer
            // The hook is optional. When one is registered, read(assemblyHook, result) replaces
            // the result that is returned.
            if (assemblyHook != null) {
                result = MediaControllerCompat.MediaControllerImplApi21.ExtraBinderRequestResultReceiver.read(assemblyHook, result)
            }
        }
        return result
    }
}
