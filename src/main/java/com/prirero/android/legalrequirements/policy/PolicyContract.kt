/*
 * Splits the legal document viewer into two parts. A passive view loads pages, shows the offline
 * dialog and the title, and shows or hides the PDF share icon. A presenter hears from the view
 * when it is created, when a link is tapped and when share is clicked.
 */
package com.prirero.android.legalrequirements.policy

import java.io.File

/** The legal document viewer and its presenter. */
interface PolicyContract {

    interface PolicyView {
        fun loadUrlInCustomTabs(url: String)
        fun showOfflineAlertDialog(title: String, message: String, buttonLabel: String)
        fun showPreviousWebPageIfPossible(): Boolean
        fun loadUrlWithData(baseUrl: String, data: String)
        fun loadUrl(baseUrl: String)
        fun showToolbarTitle(title: String)
        fun showPdfSharingIcon()
        fun hidePdfSharingIcon()
        fun sharePdfFile(pdfFile: File)
    }

    interface PolicyPresenter {
        fun policyViewCreated()
        fun onOverrideUrlLoading(url: String): Boolean
        fun shareMenuItemClicked()
    }
}
