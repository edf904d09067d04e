/*
 * Runs a redaction job for a PdfContext inside a retained fragment with no layout of its own,
 * keeping a progress dialog on screen while the work runs on a background scheduler. The companion
 * object adds one instance under a fixed tag after setting its document and optional target Uri,
 * which onCreate then reads to choose one of two pipelines. onStart finds the hosting PDF UI and
 * pushes true into a BehaviorSubject, and onStop pushes false and drops that UI. The
 * awaitVisibility methods wait on that subject for the first value passing their filter and then
 * run their consumers on the main thread. reset clears the inputs, removes the fragment and can
 * hide the dialog.
 */
package com.pspdfkit.framework

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import com.pspdfkit.ui.PdfUiFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import o.JsonTypeInfo
import o._findSymbol2
import o.getFactoryMethodsWithMode
import o.initViewTreeOwners
import o.setFillAlpha
import o.willUseInput

/**
 * A retained Fragment that shows a progress dialog and survives activity recreation.
 * The progress dialog is dismissed and shown again whenever the view is recreated.
 */
class RedactionProcessorFragment : Fragment() {
    /**
     * Set in onStart and cleared in onStop, so it is non-null only while the fragment is started.
     */
    internal var pdfUi: InternalPdfUi? = null
    private var document: PdfContext? = null
    private var documentUri: Uri? = null

    /**
     * A BehaviorSubject replays its latest value, so a wait that begins while started sees the
     * current state at once, and one that begins while stopped waits for the next onStart.
     */
    private val visibilitySubject = BehaviorSubject.create<Boolean>()
    internal val progressDialog = JsonTypeInfo()

    internal fun awaitVisibility() {
        // firstElement takes a single matching value and then completes, so each call delivers at
        // most once.
        visibilitySubject
            .filter(BooleanFilter.BOOLEAN_FILTER)
            .firstElement()
            .subscribeOn(getFactoryMethodsWithMode.read())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DocumentLoadConsumer(this), RedactionFailureHandler(this), ConsumerAdapter(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance, and the fields set by showRedactionFragment, across activity
        // recreation.
        retainInstance = true

        val document = document
        // An instance not created through showRedactionFragment has no document, so it removes
        // itself instead of starting work.
        if (document === null) {
            reset(true)
            return
        }

        val documentUriLocal = documentUri
        // With a target Uri the job ends after this branch, so the license check and the redaction
        // options below apply only when no Uri was given.
        if (documentUriLocal != null) {
            _findSymbol2.IconCompatParcelizer(SaveToUriAction(this, documentUriLocal, document))
                .subscribeOn(getFactoryMethodsWithMode.AudioAttributesCompatParcelizer())
                .subscribe(
                    MediaLoadAction(this, document, documentUriLocal),
                    ResetRunnable(this)
                )
            return
        }

        val defaultOptions = document.getDefaultDocumentOptions(false)

        // Check if we're licensed for the redaction feature.
        if (!FrameworkModules.getLicense().isRedactionLicensed) {
            // The check throws on the calling thread before any background work is scheduled.
            throw InvalidPSPDFKitLicenseException("Redacting requires Redaction License.")
        }
        defaultOptions.isRedactionEnabled = true

        val mapper = DocumentLoaderMapper(this, document)
        document.createRedactionRequest(defaultOptions)
            .flatMap(mapper)
            .flatMap(RedactedDocumentMapper.INSTANCE)
            .subscribeOn(getFactoryMethodsWithMode.AudioAttributesCompatParcelizer())
            .subscribe(RedactionSuccessConsumer(this), PdfUiDialogConsumer(this))
    }

    /**
     * The previous dialog belongs to the earlier view, so it is dismissed before a new one is
     * built from the current context.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context: Context = requireContext()
        val dialog: Dialog? = progressDialog.write
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        // Shows the progress dialog with its theme resource.
        progressDialog.IconCompatParcelizer(context, 2132017681)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // The host activity is checked first; the fragment list is searched only if that gives no
        // UI.
        val activity = context as FragmentActivity
        if (activity is willUseInput) {
            pdfUi = activity as InternalPdfUi
            visibilitySubject.onNext(true)
        }

        if (pdfUi == null) {
            pdfUi = activity.supportFragmentManager.fragments.first { it is PdfUiFragment } as InternalPdfUi
            visibilitySubject.onNext(true)
        }

        // Repeats the onCreate guard, since a recreated instance can reach onStart without a
        // document.
        if (document === null) {
            reset(true)
        }
    }

    override fun onStop() {
        super.onStop()

        visibilitySubject.onNext(false)
        pdfUi = null
    }

    internal fun awaitVisibilityForUri(result: setFillAlpha, uri: Uri) {
        visibilitySubject
            .filter(UriVisibilityFilter.BOOLEAN_FILTER)
            .firstElement()
            .subscribeOn(getFactoryMethodsWithMode.read())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UriResultConsumer(this, uri, result), UriResultErrorConsumer(this), UriResultCompleteAction(this))
    }

    internal fun awaitVisibilityForDocument(document: PdfContext) {
        visibilitySubject
            .filter(DocumentVisibilityFilter.BOOLEAN_FILTER)
            .firstElement()
            .subscribeOn(getFactoryMethodsWithMode.read())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DocumentResultConsumer(this, document),
                DocumentResultErrorConsumer(this),
                DocumentResultCompleteAction(this)
            )
    }

    /**
     * fragmentManager is null when the fragment is not attached, in which case only the fields and
     * the dialog are cleared.
     */
    internal fun reset(hideProgressDialog: Boolean = true) {
        document = null
        documentUri = null
        val fm = fragmentManager
        if (fm != null) {
            fm.beginTransaction().remove(this@RedactionProcessorFragment)?.commit()
        }
        if (hideProgressDialog) {
            val dialog: Dialog? = progressDialog.write
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    companion object {
        fun startRedaction(activity: initViewTreeOwners, document: PdfContext, targetUri: Uri) {
            showRedactionFragment(activity, document, targetUri)
        }

        fun startRedactionWithoutUri(activity: initViewTreeOwners, document: PdfContext) {
            showRedactionFragment(activity, document, null)
        }

        private fun showRedactionFragment(activity: initViewTreeOwners, pdfContext: PdfContext, documentUri: Uri?) {
            val activityFragmentManager: FragmentManager = activity.supportFragmentManager
            // An existing fragment under this tag means a job is already running, so a second
            // request is ignored.
            if (activityFragmentManager.findFragmentByTag("RedactionProcessorFragment") !== null) {
                return
            }
            val fragment = RedactionProcessorFragment()
            // The fields are set before the transaction is committed, so they are in place when
            // onCreate reads them.
            fragment.document = pdfContext
            fragment.documentUri = documentUri
            activityFragmentManager
                .beginTransaction()
                .add(fragment, "RedactionProcessorFragment")
                .commit()
        }
    }
}
