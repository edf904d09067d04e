/*
 * Opens a document's embedded file named by an action. A background copy is made and offered to
 * other apps through a chooser. executeAction only starts an asynchronous lookup in the fragment's
 * document. showEmbeddedFile runs later, when that lookup succeeds, and launches a view intent on
 * the copy's content URI.
 */
package com.pspdfkit.framework

import android.content.Intent
import android.text.TextUtils

import com.pspdfkit.ui.PdfFragment

import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.single.SingleSubscribeOn

import repackaged.ActionContext
import repackaged.AsyncSingle
import repackaged.EmbeddedFile
import repackaged.EmbeddedFileAction
import repackaged.EmbeddedFileCopier
import repackaged.EmbeddedFileStorage
import repackaged.NullChecks
import repackaged.RxHooks

internal class EmbeddedFileActionExecutor(private val fragment: PdfFragment) : ActionExecutor<EmbeddedFileAction> {

    override fun executeAction(action: EmbeddedFileAction, container: ActionContext) =
        when {
            // An action with no file name, or a fragment with no loaded document, is reported as
            // not handled, and nothing happens.
            TextUtils.isEmpty(action.fileName) || fragment.document == null -> false
            else -> {
                fragment.document!!.embeddedFilesProvider.getEmbeddedFileWithFileNameAsync(
                    action.fileName!!,
                    true
                )
                    .subscribe(
                        { embeddedFile -> showEmbeddedFile(embeddedFile, 0) },
                        Functions.IconCompatParcelizer,
                        Functions.write
                    )
                // True means the lookup was started, not that the file was found or shown.
                true
            }
        }

    private fun showEmbeddedFile(embeddedFile: EmbeddedFile, pendingIntent: Int) {
        val context = fragment.requireContext()
        Preconditions.checkArgumentNotNull(context, "context")
        Preconditions.checkArgumentNotNull(embeddedFile, "embeddedFile")
        EmbeddedFileStorage.prepare(context)
        // Copy the embedded file in the background, then open the copy.
        val single = AsyncSingle.fromCallable(EmbeddedFileCopier(context, embeddedFile))
        val scheduler = Services.getSchedulerProvider().getBackgroundScheduler()
        NullChecks.requireNonNull(scheduler, "scheduler is null")
        // Wraps the copy so that its subscription, and with it the copying callable, runs on the
        // background scheduler.
        val subscribedSingle = SingleSubscribeOn(single, scheduler)
        val assemblyHook = RxHooks.onSingleAssembly
        (if (assemblyHook != null) RxHooks.onAssembly(assemblyHook, subscribedSingle) else subscribedSingle)
            .subscribe(
                { contentUri ->
                    val targetIntent = Intent(Intent.ACTION_VIEW, contentUri)
                    // Without this flag the receiving app could not read the content URI produced
                    // by the copy.
                    targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // A null title gives the chooser its default title. pendingIntent is used as
                    // the request code, and executeAction passes 0.
                    fragment.startActivityForResult(Intent.createChooser(targetIntent, null), pendingIntent)
                },
                Functions.IconCompatParcelizer
            )
    }
}
