package com.pspdfkit.framework

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.pspdfkit.R
import com.pspdfkit.document.processor.PdfProcessorTask
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.utils.PdfLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import common.ButtonAnnotation
import common.DocumentProcessor
import o.HostActivity
import common.ImagePickerCallbacks
import common.ImageSource
import common.ImagePickerLauncher
import common.ProcessingOptions
import common.PushButton
import common.URIAction

/**
 * Connects JavaScript actions to the fragment. Between starting an icon import and the picker's
 * result, it keeps the target push button and its annotation.
 */
internal open class JavaScriptBridge(private val pdfFragment: PdfFragment) : JavaScriptDelegate {
    /**
     * Set only in importButtonIcon and cleared by resetState on any picker outcome. While it is
     * non-null, an image pick is pending.
     */
    private var pushButton: PushButton? = null
    private var buttonOverlay: ButtonAnnotation? = null

    fun getFragment(): PdfFragment {
        return pdfFragment
    }

    /**
     * Reattaches a listener to a picker fragment that already exists, so a pending pick still
     * reaches the button. It never opens a new picker.
     */
    fun showImagePicker() {
        // Nothing to do if SignatureHelper is disabled.
        if (!ServiceLocator.getSignatureHelper().isEnabled) {
            return
        }

        // If the fragment has been detached or the button fields or annotation are already nullified (which happens
        // when the image e.g. been picked) we should just ignore this.
        val context = pdfFragment.context ?: return
        val pushButton = pushButton ?: return
        val buttonOverlay = buttonOverlay ?: return
        // Only reattach the listener when an image picker fragment is already present.
        if (pdfFragment.requireFragmentManager().findFragmentByTag(IMAGE_PICKER_FRAGMENT_TAG) == null) {
            return
        }

        val imagePickerLauncher = ImagePickerLauncher(pdfFragment.requireFragmentManager(), IMAGE_PICKER_FRAGMENT_TAG)
        val picketListener = ImagePickerListener(context, pushButton, buttonOverlay)
        imagePickerLauncher.listener = picketListener
        imagePickerLauncher.fragment?.setOnImagePickedListener(picketListener)
    }

    // JavaScriptDelegate
    override fun showAlert(title: String, message: String): DialogResult {
        // Without a context no dialog can be built, so the alert counts as cancelled.
        if (pdfFragment.context == null) {
            return DialogResult.CANCEL
        }
        AlertDialog.Builder(pdfFragment.context!!)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(
                ViewUtils.getLocalizedString(
                    pdfFragment.requireContext(),
                    R.string.pspdf__ok
                ), DismissOnClickListener.INSTANCE
            )
            .setOnKeyListener(BackKeyListener.INSTANCE)
            .create()
            .show()
        // The dialog does not block, so OK is returned as soon as it is shown, before the user
        // dismisses it.
        return DialogResult.OK
    }

    override fun getPageIndex(): Int? {
        return pdfFragment.pageIndex
    }

    // JavaScriptDelegate
    override fun setPageIndex(pageIndex: Int): Boolean {
        pdfFragment.setPageIndex(pageIndex, true)
        // Success is reported whatever page index was passed.
        return true
    }

    // JavaScriptDelegate
    override fun openUrl(url: String): Boolean {
        pdfFragment.executeAction(URIAction(url))
        return true
    }

    // JavaScriptDelegate
    override fun sendMail(mailParams: MailParams): Boolean {
        val document = pdfFragment.document
        val activity: HostActivity? = pdfFragment.activity
        if (document == null || activity == null) {
            // Cannot send mail without a document and an activity.
            return false
        }
        // Annotations are flattened for the mailed document. True only means the task was handed
        // to the processor.
        DocumentProcessor.process(
            MailTask(activity, mailParams),
            document,
            ProcessingOptions(PdfProcessorTask.AnnotationProcessingMode.FLATTEN)
        )
        return true
    }

    // JavaScriptDelegate
    override fun print(jsPrintParams: PrintParams): Boolean {
        return false
    }

    // JavaScriptDelegate
    override fun importButtonIcon(pageIndex: Int, annotationObjectNumber: Int): Boolean {
        // Nothing to do if SignatureHelper is disabled.
        if (!ServiceLocator.getSignatureHelper().isEnabled) {
            // False tells the script the action was not performed.
            return false
        }

        // Retrieve the document for the current fragment and the context.
        val document = pdfFragment.document
        val context = pdfFragment.context
        if (document == null || context == null) {
            return false
        }

        // Retrieve the annotation asynchronously.
        val annotationAsynchronously = document
            .annotationProvider
            .getAnnotationAsync(pageIndex, annotationObjectNumber)
        // Results are handled on the main thread, where the fragment manager and picker UI are
        // used. An annotation that is not a button is ignored without a log.
        annotationAsynchronously
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ annotation ->
                // Verfy that the annotation is a button annotation.
                if (annotation is ButtonAnnotation) {
                    // Verify that the button annotation is a push button, other button types are not supported for this action.
                    val pushButton =
                        annotation.pdfContext?.let {
                            val formProvider = it.formProvider
                            formProvider.getFormElementForAnnotation(annotation)
                        }

                    // Check that the button field is a push button.
                    if (pushButton !is PushButton) {
                        PdfLog.e(
                            TAG,
                            "Can't import button icon: importButtonIcon action works only on push buttons."
                        )
                        return@subscribe
                    }

                    // Store the button annotation and the push button.
                    this.buttonOverlay = annotation
                    this.pushButton = pushButton

                    // Launch the image picker.
                    val imagePickerLauncher = ImagePickerLauncher(getFragment().requireFragmentManager(), IMAGE_PICKER_FRAGMENT_TAG)
                    val imagePickerCallbacks = newPickerListener(context, pushButton, annotation)
                    imagePickerLauncher.listener = imagePickerCallbacks
                    imagePickerLauncher.fragment?.setOnImagePickedListener(imagePickerCallbacks)
                    // Display the image picking UI.
                    imagePickerLauncher.show()
                }
            }, Functions.IconCompatParcelizer, Functions.EMPTY_ACTION)
        // True only means the lookup started. Later failures are only logged.
        return true
    }

    private fun newPickerListener(context: Context, priority: PushButton, overlay: ButtonAnnotation): ImagePickerListener {
        return ImagePickerListener(context, priority, overlay)
    }

    /**
     * Every outcome clears the pending state, so showImagePicker will not reattach a finished
     * pick.
     */
    inner class ImagePickerListener(private val context: Context, private val pushButton: PushButton, private val overlay: ButtonAnnotation) : ImagePickerCallbacks() {
        // ImagePickerCallbacks
        override fun onImagePicked(imageUri: Uri) {
            // The image has been picked, clear our state.
            resetState()
            // Create and run a decoding task on this new bitmap.
            Preconditions.requireArgumentNotNull(context, "context")
            Preconditions.requireArgumentNotNull(imageUri, "imageUri")
            // Decoding runs on the render queue scheduler, and the bitmap arrives on the main
            // thread for the annotation update.
            val imageSource = ImageSource(context, imageUri)
            val imageDecoder = Single.AudioAttributesCompatParcelizer(imageSource).subscribeOn(ServiceLocator.getRenderQueue().scheduler).observeOn(
                    AndroidSchedulers.mainThread())
            // The picked URI is released after decoding, whether it succeeded or failed.
            imageDecoder
                    .doFinally(ImagePickerCleanup(imageUri))
                    .subscribe(BitmapConsumer(), BitmapErrorLogger.errorLogger)
        }

        override fun onImagePickerCancelled() {
            resetState()
        }

        override fun onImagePickerUnknownError() {
            resetState()
        }


        // Cleanup to run on the UI thread after image decoding has completed.
        private inner class ImagePickerCleanup(private val imageUri: Uri) : Action {
            override fun run() {
                ImagePickerLauncher.releaseUri(context, imageUri)
            }
        }

        /**
         * The bitmap becomes the push button annotation's resource, which is saved if attached.
         * The overlay is then reported as changed so the fragment redraws it.
         */
        private inner class BitmapConsumer : Consumer<Bitmap?> {
            override fun accept(bitmap: Bitmap?) {
                Preconditions.requireArgumentNotNull(bitmap, "bitmap")
                // Attaches the resulting bitmap to the appearance stream.
                pushButton.annotation.nativeAnnotation.setAnnotationResource(
                    AnnotationBitmap(
                        pushButton.annotation,
                        bitmap!!
                    )
                )
                // Save the updated annotation, if it is attached to an object in the document.
                pushButton.annotation.nativeAnnotation.synchronizeToNativeObjectIfAttached()
                // Notify that the appearance has changed.
                getFragment().notifyAnnotationHasChanged(overlay)
            }
        }
    }

    /**
     * A shared instance. Decode failures are only logged and never reported back to the script.
     */
    private class BitmapErrorLogger : Consumer<Throwable> {
        companion object {
            val errorLogger = BitmapErrorLogger()
        }

        override fun accept(throwable: Throwable) {
            PdfLog.e(TAG, throwable, "Can't import button icon: Bitmap decoding failed.")
        }
    }

    companion object {
        private const val TAG = "PSPDFKit.JavaScript"
        private const val IMAGE_PICKER_FRAGMENT_TAG = "JavaScript.IMAGE_PICKER_FRAGMENT_TAG"
    }

    /**
     * Clears the pending import state set in importButtonIcon.
     */
    private fun resetState() {
        this.pushButton = null
        this.buttonOverlay = null
    }
}
