/*
 * Shows a non-cancellable loading dialog while a DocumentLoader view model, created from the
 * DocumentNavDoc serialized into the arguments, loads a document. When the view model's result
 * emits, the shared PdfLoadingState flag is cleared. A non-null result is turned into a URI and
 * passed, together with the navDoc held by PdfLoadingState, to the PDF screen, and then the dialog
 * dismisses itself. Arguments must be built with newBundleWithNavDoc.
 */
package com.prirero.android.pdf.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.DocumentLoader
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.pdf.showpdf.ShowPdfFragment
import com.prirero.copaa17.R
import o.CacheFileUtils
import shared.PdfLoadingState

class LoadPdfFragment : DialogFragment() {

    private val viewModel: DocumentLoader by viewModels {
        DocumentLoader.Factory( requireArguments().getSerializable(NAV_DOG_ARG) as DocumentNavDoc )
    }
    private val pdfHandler = PdfLoadingState.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate( R.layout.load_pdf_layout, container, false )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so only the result observer
        // ends it.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.result.observe( viewLifecycleOwner, Observer {
            // A failed download ends the loading too, so the next document can be opened.
            pdfHandler.isLoading = false
            if (it != null) {
                NavHostFragment.findNavController(this).navigate( R.id.to_fragment_pdf,
                        ShowPdfFragment.newBundleWithPdfFileUriAndNavDoc(CacheFileUtils.getUriForFile(it), pdfHandler.navDoc ), null, null )
            }

            dismiss() //this dialog is no longer needed
        })
    }

    companion object {

        private const val NAV_DOG_ARG = "nav_doc_arg"

        /**
         * Fails fast on null, so the dialog never starts without a document to load.
         */
        @JvmStatic fun newBundleWithNavDoc( navDoc: DocumentNavDoc? ) = if (navDoc != null) {
            Bundle().apply {
                putSerializable(NAV_DOG_ARG, navDoc )
            }
        } else throw RuntimeException("NavDocument is NULL!")
    }
}
