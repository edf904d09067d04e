/*
 * Runs an action against the document shown in a DocumentView on a background scheduler and
 * delivers the result to a consumer on the main thread.
 */
package com.pspdfkit.framework

import com.pspdfkit.framework.views.document.DocumentView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import o.dispatchAddFinished
import o.resetInternal
import o.setScrapContainer

class DocumentActionExecutor(private val documentView: DocumentView) : ActionExecutor {

    override fun executeAction(action: resetInternal?, sender: setScrapContainer?): Boolean {
        // Throws if the action is null or of another type.
        val dispatchAction = action as dispatchAddFinished

        val document = documentView.document

        if (document != null) {
            // The work starts only on subscription and runs on the document's scheduler 5, where
            // dispatchAddFinished.write gets each result.
            Observable.defer { dispatchAddFinished.AudioAttributesCompatParcelizer(dispatchAction, document) }
                .subscribeOn((document as PdfContext).getScheduler(5))
                .doOnNext { dispatchAddFinished.write(dispatchAction, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AnnotationFlagsConsumer(this, dispatchAction), ActionErrorConsumer.INSTANCE)
            // True only means the work was scheduled; without a document nothing runs.
            return true
        }
        return false
    }
}
