/*
 * Decides what the policy dialog shows and how its links and share action behave, so the view can
 * stay passive. Construction reads the title, the inline text and the base URL from the arguments.
 * policyViewCreated then loads the content, sets the title, and shows or hides the share icon
 * depending on whether a cached PDF link matches the device language. Network state is checked
 * again on every load and every link click: when online, pages load from the network; when
 * offline, they come from the cached HTML store, with an alert as the fallback. The matched PDF
 * link is kept in cachedLegalPdfLink and reused when the share item is tapped.
 */
package com.prirero.android.legalrequirements.policy

import o.App
import android.os.Bundle
import android.os.Environment
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import com.prirero.android.legalrequirements.CachedLegalDocumentsStoreManager
import com.prirero.android.legalrequirements.data.CachedLegalDocumentData
import com.prirero.android.legalrequirements.data.CachedLegalPdfLink
import java.io.File
import java.util.Locale
import common.AppUtils
import o.Injection
import o.Translator
import common.NetworkHelper

@UiThread
class PolicyPresenterImpl(
    val view: PolicyContract.PolicyView,
    bundleArgs: Bundle?,
    private val cachedStoreManager: CachedLegalDocumentsStoreManager = Injection.cachedStoreManager
) : PolicyContract.PolicyPresenter {

    private var title: String = ""
    private var text: String = ""
    private var baseUrl: String = ""

    private var cachedLegalPdfLink: CachedLegalPdfLink? = null

    init {
        // When there are no arguments, all three fields stay empty strings, and any missing key
        // also yields an empty string.
        bundleArgs?.apply {
            title = getString(TITLE_POLICY_ARG, "")
            text = getString(TEXT_POLICY_ARG, "")
            baseUrl = getString(BASE_URL_POLICY_ARG, "")
        }
    }

    private fun isDeviceOffline() = !NetworkHelper.isOnline()

    override fun policyViewCreated() {
        loadBaseUrl()

        view.showToolbarTitle(title)
        hideOrShowPdfSharingMenuItem()
    }

    @VisibleForTesting
    fun loadBaseUrl() {
        // Online, the page always loads from baseUrl. Offline with inline text, that text is
        // rendered. Offline without text, the cache is consulted, which may end in the alert.
        if (isDeviceOffline()) {
            if (text.isEmpty()) {
                openCachedLegalDocument(baseUrl)
            } else {
                view.loadUrlWithData(baseUrl, text)
            }
        } else {
            view.loadUrl(baseUrl)
        }
    }

    @VisibleForTesting
    fun hideOrShowPdfSharingMenuItem() {
        // Recomputed on every call, so cachedLegalPdfLink follows the current language and the
        // current cache contents.
        initCachedLegalPdfEventually(
            cachedStoreManager.getPdfLinks(getBrandingName())
        )
        if (cachedLegalPdfLink != null) {
            view.showPdfSharingIcon()
        } else {
            view.hidePdfSharingIcon()
        }
    }

    @VisibleForTesting
    fun initCachedLegalPdfEventually(cachedLegalPdfArray: Array<CachedLegalPdfLink>) {
        val systemDefaultLanguage = getSystemDefaultLanguage()
        // Only an exact language match counts: a link for "en" does not match a device that
        // reports "fr". With no match the field becomes null, the icon is hidden and sharing does
        // nothing.
        cachedLegalPdfLink = cachedLegalPdfArray.firstOrNull { it.language == systemDefaultLanguage }
    }

    @VisibleForTesting
    fun getBrandingName() = App.instance.brandingName()

    override fun onOverrideUrlLoading(url: String): Boolean {
        // Offline, every link is answered from the cache, PDF links included, and returning true
        // keeps the WebView off the network.
        if (isDeviceOffline()) {
            openCachedLegalDocument(url)
            return true
        }
        if (isPdfLink(url = url)) {
            // let's show PDF in Chrome Tabs instead in WebView
            view.loadUrlInCustomTabs(url)
            return true
        }
        // let's open link in WebView
        return false
    }

    @VisibleForTesting
    fun openCachedLegalDocument(baseUrl: String?) {
        // Only the second component, the cached HTML entries for this URL, is used.
        val (_, cachedHtmlDataList) = cachedStoreManager.getHtmlDocument(baseUrl!!)
        if (!cachedHtmlDataList.isEmpty()) {

            val selectedLanguage = getSystemDefaultLanguage()
            val htmlContent = getHtmlContentDependingFromDeviceLanguage(selectedLanguage, cachedHtmlDataList)

            // The cached HTML uses the requested URL as its base, so relative links in it resolve
            // against that URL and come back through onOverrideUrlLoading.
            view.loadUrlWithData(baseUrl, htmlContent)
        } else {
            // Reached when nothing is cached for this URL. The title, message and button label are
            // all looked up by key through Translator.
            val i18n = Translator()
            view.showOfflineAlertDialog(
                title = i18n.translate(ALERT_DIALOG_TITLE_I18N_KEY),
                message = i18n.translate(ALERT_DIALOG_MESSAGE_I18N_KEY),
                buttonLabel = i18n.translate(ALERT_DIALOG_OK_I18N_KEY)
            )
        }
    }

    /**
     * Prefers the device language, then English. Example: device "fr" with cached "de" and "en"
     * returns the "en" HTML. If neither is cached, the first cached entry is returned; the list must
     * not be empty.
     */
    @VisibleForTesting
    fun getHtmlContentDependingFromDeviceLanguage(selectedLanguage: String, cachedLegalDocumentDataList: List<CachedLegalDocumentData>): String {
        // trying to return the same language as the device configuration
        var filteredHtmlDataList = cachedLegalDocumentDataList.filter { it.language == selectedLanguage }

        // if no html content available, let's try to return english version of the HTML document
        if (filteredHtmlDataList.isEmpty()) {
            filteredHtmlDataList = cachedLegalDocumentDataList.filter { it.language == Locale.US.language }
        }

        if (filteredHtmlDataList.isEmpty()) {
            filteredHtmlDataList = cachedLegalDocumentDataList
        }

        return filteredHtmlDataList.first().htmlContent
    }

    @VisibleForTesting
    fun isPdfLink(url: String): Boolean =
        url.endsWith(PDF_FILE_EXT)

    override fun shareMenuItemClicked() {
        shareCachedPdfFile()
    }

    @VisibleForTesting
    fun shareCachedPdfFile() {
        // Does nothing when no PDF link matched the device language.
        cachedLegalPdfLink?.let {
            val cachePdfName = Injection.legalRequirementsManager.generatePdfName(it)

            val cachedDir = getCacheDir()

            val pdfFile: File = File(cachedDir, cachePdfName)
            // If no file with the generated name exists in the cache directory, nothing is shared
            // and no message is shown.
            if (pdfFile.exists()) {
                view.sharePdfFile(pdfFile)
            }
        }
    }

    @VisibleForTesting
    fun getCacheDir(): File {
        val hostingApplication = App.instance

        // The external cache is used only when storage is mounted and externalCacheDir is
        // non-null. Otherwise the internal cache directory is used.
        val cacheDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            hostingApplication.applicationContext.externalCacheDir ?: hostingApplication.applicationContext.cacheDir
        } else {
            hostingApplication.applicationContext.cacheDir
        }
        return cacheDir!!
    }

    @VisibleForTesting
    fun getSystemDefaultLanguage(): String {
        return AppUtils.systemDefaultLanguage()
    }

    companion object {
        const val TITLE_POLICY_ARG = "title_policy_arg"
        const val TEXT_POLICY_ARG = "text_policy_arg"
        const val BASE_URL_POLICY_ARG = "url_policy_arg"
        const val PDF_FILE_EXT = ".pdf"

        const val ALERT_DIALOG_TITLE_I18N_KEY = "general.legal_document_load_error.title"
        const val ALERT_DIALOG_MESSAGE_I18N_KEY = "general.legal_document_load_error.body"
        const val ALERT_DIALOG_OK_I18N_KEY = "general.ok"
    }
}
