/*
 * Fetches legal requirements and legal documents for a brand from the backend and keeps the
 * documents cached on the device. A legal-requirements request, with or without an event short
 * code, is parsed into a list of LegalRequirement. The result reaches the caller's callback on the
 * main thread as success, missing or failure. The cache-all request sends the etag from its last
 * 200 reply; a new 200 reply replaces the store's HTML and PDF links and its etag, then starts one
 * conditional download per PDF into the cache directory. Shared preferences hold that etag, the
 * event-list document URL and the accepted requirement ids for app and event. The entry points
 * that take a caller class name first report it to RequestTracker unless the active event's user
 * has opted out.
 */
package com.prirero.android.legalrequirements

import o.App
import android.content.SharedPreferences
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.legalrequirements.data.CachedLegalDocumentData
import com.prirero.android.legalrequirements.data.CachedLegalDocumentLink
import com.prirero.android.legalrequirements.data.CachedLegalDocumentsContainer
import com.prirero.android.legalrequirements.data.CachedLegalPdfLink
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.data.LegalRequirements
import com.prirero.android.utils.ObjectMapperFactory
import core.ApiEndpoints
import core.CallerToken
import core.HttpRequest
import o.Injection
import core.Logger
import core.RequestTracker
import core.TrackingToken
import okhttp3.Call
import okhttp3.Response
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection.HTTP_INTERNAL_ERROR
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_NOT_MODIFIED
import java.net.HttpURLConnection.HTTP_OK
import java.net.MalformedURLException
import java.nio.charset.CharacterCodingException
import java.util.Locale

/**
 * sharedPreferences holds the cache-all etag, the event-list URL and the accepted ids.
 * cachedDataSource receives the parsed HTML links, the PDF links and the per-PDF etags. By default
 * the preferences come from Injection's encrypted store named by ENCRYPTED_SHARED_PREFERENCES.
 */
class LegalRequirementsManagerImpl(
        private val sharedPreferences: SharedPreferences = Injection.encryptedPreferences(ENCRYPTED_SHARED_PREFERENCES),
        private val cachedDataSource: CachedLegalDocumentsStoreManager) : LegalRequirementsManager {

    /**
     * Every LoadLegalRequirementsCallback method is posted through this handler, so callers always
     * receive results on the main looper, whatever thread runs the HTTP callback.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    override fun getLegalRequirementsForBrand(brand: String,
                                              callback: LegalRequirementsManager.LoadLegalRequirementsCallback,
                                              callerClassName: String) {
        // Report the caller to the request tracker unless the active event's user opted out of tracking
        val requestTracker = RequestTracker.getInstance()
        val callerToken: TrackingToken = CallerToken(callerClassName)
        if (RequestTracker.shouldTrack(callerToken)) {
            var doNotTrack = false
            if (Injection.repository().hasActiveEvent()) {
                // The safe call with == true counts a missing user or a null flag as not opted
                // out, so in those cases the caller is still tracked.
                doNotTrack = Injection.repository().activeEvent.user?.doNotTrack == true
            }
            if (!doNotTrack) {
                requestTracker.track(callerToken)
            }
        }
        // The empty short code makes getLegalRequirementsUrl build the brand-only URL.
        makeLegalRequirementsRequest(brand, "", callback)
    }

    override fun getLegalRequirementsForBrandAndShortCode(brand: String,
                                                          shortCode: String,
                                                          callback: LegalRequirementsManager.LoadLegalRequirementsCallback,
                                                          callerClassName: String) {
        // Report the caller to the request tracker unless the active event's user opted out of tracking
        val requestTracker = RequestTracker.getInstance()
        val callerToken: TrackingToken = CallerToken(callerClassName)
        if (RequestTracker.shouldTrack(callerToken)) {
            var doNotTrack = false
            if (Injection.repository().hasActiveEvent()) {
                doNotTrack = Injection.repository().activeEvent.user?.doNotTrack == true
            }
            if (!doNotTrack) {
                requestTracker.track(callerToken)
            }
        }
        // A non-empty short code adds a further path segment after the brand; an empty one behaves
        // like getLegalRequirementsForBrand.
        makeLegalRequirementsRequest(brand, shortCode, callback)
    }

    /**
     * @param brand    brand id
     * @param shortCode event shortcode, if it isn't empty,
     * @param callback callback to manage success, fail and successful empty result from request
     */
    fun makeLegalRequirementsRequest(brand: String,
                                     shortCode: String,
                                     callback: LegalRequirementsManager.LoadLegalRequirementsCallback) {
        val fullUrl = getLegalRequirementsUrl(brand, shortCode)
        val httpRequest = HttpRequest(fullUrl, headers)

        // Only these two exceptions from execute are caught, and they are only logged; in that
        // case none of the callback's methods is called.
        try {
            httpRequest.execute(null, object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mainHandler.post {
                        callback.onDownloadFailed(e)
                    }
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // Status mapping, body parsing and closing of the response all happen in
                    // manageResponseErrorCode.
                    manageResponseErrorCode(response, callback)
                }
            })
        } catch (e: MalformedURLException) {
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }

    }

    /**
     * Example: brand "b1" with short code "" gives base + "legal/requirements/b1"; with short code
     * "ev" it gives base + "legal/requirements/b1/ev".
     */
    fun getLegalRequirementsUrl(brand: String, shortCode: String): String {
        return if (shortCode.isEmpty())
            ApiEndpoints.baseUrl() + LEGAL_REQUIREMENTS_SERVICES_URL + brand
        else
            ApiEndpoints.baseUrl() + LEGAL_REQUIREMENTS_SERVICES_URL + brand + "/" + shortCode
    }

    private fun manageResponseErrorCode(response: Response, callback: LegalRequirementsManager.LoadLegalRequirementsCallback) {
        when (response.code) {
            HTTP_OK -> {
                val legalRequirements = parseLegalRequirementsResponse(response)
                // parseLegalRequirementsResponse returns an empty list both for an empty array and
                // for a body it cannot read. Either case therefore reaches onDownloadMissing
                // rather than onDownloadFailed.
                if (legalRequirements.isEmpty()) {
                    mainHandler.post {
                        callback.onDownloadMissing()
                    }
                } else {
                    mainHandler.post {
                        callback.onDownloadSuccess(legalRequirements)
                    }
                }
            }
            // A 404 counts as no requirements for this brand or event, not as an error.
            HTTP_NOT_FOUND -> mainHandler.post {
                callback.onDownloadMissing()
            }
            HTTP_INTERNAL_ERROR -> mainHandler.post {
                callback.onDownloadFailed(Throwable("500 - Internal Server error"))
            }
            else -> mainHandler.post {
                callback.onDownloadFailed(Throwable("Unknown fail reason. http code:" + response.code))
            }
        }
        // This runs after every branch has posted its callback; the posted lambdas hold only the
        // parsed list, not the response.
        closeResponse(response)
    }


    /**
     * A caller token is performed (request tracker) to know who is using this sdk
     *
     * @param brand brand id
     */
    fun makeCachedLegalDocumentRequest(brand: String, callerClassName: String) {
        // Report the caller to the request tracker unless the active event's user opted out of tracking
        val requestTracker = RequestTracker.getInstance()
        val callerToken: TrackingToken = CallerToken(callerClassName)
        if (RequestTracker.shouldTrack(callerToken)) {
            var doNotTrack = false
            if (Injection.repository().hasActiveEvent()) {
                doNotTrack = Injection.repository().activeEvent.user?.doNotTrack == true
            }
            if (!doNotTrack) {
                requestTracker.track(callerToken)
            }
        }
        val fullUrl = getCachedLegalDocumentsUrl(brand)
        // The fresh header map is copied before If-None-Match is added, so the conditional header
        // goes only on this request.
        val headers = HashMap(headers)
        // This is the etag saved from the last 200 reply. A server that matches it can answer 304,
        // which leaves the store as it is.
        headers["If-None-Match"] = getCachedDocumentLegalUrlETag()
        val httpRequest = HttpRequest(fullUrl, headers)
        val getParams = HashMap<String, String>()
        getParams[ANDROID_VERSION_GET_PARAM] = "2.5.1+1"

        try {
            httpRequest.execute(getParams, object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // This background refresh has no callback, so a network failure is only logged
                    // and the existing cache stays in use.
                    showErrorLog(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    manageCachedLegalDocumentResponse(response, cachedDataSource)
                }
            })
        } catch (e: MalformedURLException) {
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }

    }

    /**
     * This handles the cache-all reply. The steps run in a fixed order: parse, clear the store,
     * store the HTML links, store the PDF links, save the etag, then download the PDFs. The
     * response is closed on every path.
     */
    fun manageCachedLegalDocumentResponse(response: Response, cachedStoreManager: CachedLegalDocumentsStoreManager) {
        when (response.code) {
            HTTP_OK -> {
                // The early return closes the body itself, because it skips the closeResponse at
                // the end of the method.
                val cachedLegalDocumentResponse = try {
                    parseCachedLegalDocumentResponse(response)
                } catch (e: Exception) {
                    closeResponse(response)
                    return
                }
                val cachedLegalDocumentLinks = cachedLegalDocumentResponse.first
                val cachedLegalPdfLinks = cachedLegalDocumentResponse.second
                // The store is cleared only after a successful parse, so entries absent from the
                // new reply are dropped. A 200 with a null body parses to two empty lists, which
                // leaves the store cleared.
                cachedStoreManager.clear()
                storeCachedLegalDocumentLinks(cachedLegalDocumentLinks, cachedStoreManager)
                storeCachedLegalPdfLinks(cachedLegalPdfLinks, cachedStoreManager)
                // If the reply has no etag header, an empty string is stored and replaces the
                // previous tag.
                storeCachedDocumentLegalUrlETag(response.header("etag") ?: "")
                // PDF downloads start last, after the links are stored. Each PDF is requested
                // separately with its own stored etag.
                makePdfDocumentRequest(cachedLegalPdfLinks, cachedStoreManager)
            }
            // For a 304, nothing in the store or in the preferences is changed.
            HTTP_NOT_MODIFIED -> Logger.info("No data changes on the server")
            HTTP_NOT_FOUND -> showErrorLog(Exception("404"))
            HTTP_INTERNAL_ERROR -> showErrorLog(Exception("500 - Internal Server error"))
            else -> showErrorLog(Exception("Unknown fail reason. http code: " + response.code))
        }
        closeResponse(response)
    }


    /**
     * @param brand brand id
     */
    fun makeEventListLegalDocumentRequest(brand: String) {
        // The reply is handled by manageEventListLegalDocumentResponse, which saves a single URL
        // into the preferences.
        val fullUrl = getEventListLegalDocumentsUrl(brand)
        val httpRequest = HttpRequest(fullUrl, headers)
        val getParams = HashMap<String, String>()
        getParams[ANDROID_VERSION_GET_PARAM] = "2.5.1+1"

        try {
            httpRequest.execute(getParams, object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    showErrorLog(e)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    manageEventListLegalDocumentResponse(response)
                }
            })
        } catch (e: MalformedURLException) {
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }

    }

    /**
     * This starts one independent request per PDF link. The responses can arrive in any order, and
     * a failure for one PDF does not affect the others.
     */
    fun makePdfDocumentRequest(cachedLegalPdfLinks: ArrayList<CachedLegalPdfLink>, cachedStoreManager: CachedLegalDocumentsStoreManager) {
        for (cachedLegalPdfLink in cachedLegalPdfLinks) {
            // The same name serves as the cached file name and as the etag key in the store.
            val pdfName = generatePdfName(cachedLegalPdfLink)
            // A fresh copy is made per PDF so that each request carries only its own If-None-Match
            // value.
            val headers = HashMap(headers)
            val pdfLegalDocsETag = getCachedPdfLegalUrlETag(cachedStoreManager, pdfName)
            // A PDF whose stored etag is the NO_ETAG marker is skipped in this pass; links
            // after it in the list are still requested.
            if (pdfLegalDocsETag == "no_etag") {
                continue
            }
            headers["If-None-Match"] = pdfLegalDocsETag
            val httpRequest = HttpRequest(cachedLegalPdfLink.pdfUrl, headers)
            try {
                httpRequest.execute(null, object : okhttp3.Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        showErrorLog(e)
                    }

                    @Throws(FileNotFoundException::class)
                    override fun onResponse(call: Call, response: Response) {
                        manageCachedPdfDocumentResponse(cachedLegalPdfLink, response, cachedStoreManager)
                    }
                })
            } catch (e: MalformedURLException) {
                showErrorLog(e)
            } catch (e: CharacterCodingException) {
                showErrorLog(e)
            }

        }
    }

    @Throws(FileNotFoundException::class)
    fun manageCachedPdfDocumentResponse(cachedLegalPdfLink: CachedLegalPdfLink,
                                        response: Response,
                                        cachedStoreManager: CachedLegalDocumentsStoreManager) {
        // Any status other than 200, including 304 for an unchanged file, closes the body and
        // keeps the file and etag already cached.
        val pdfName = generatePdfName(cachedLegalPdfLink)
        if (response.code != HTTP_OK) {
            closeResponse(response)
            return
        }
        // The file is written before the etag is stored. If the copy throws, the exception leaves
        // onResponse and no new etag is recorded for this PDF.
        savePdfFileOnCacheDir(pdfName, response)
        if (response.header("etag") != null) {
            // The first etag value is stored. Without an etag header, the NO_ETAG marker is stored
            // instead, so later passes do not request this PDF again.
            storeCachedPdfLegalUrlETag(cachedStoreManager, pdfName, response.headers("etag")[0])
        } else {
            storeCachedPdfLegalUrlETag(cachedStoreManager, pdfName, NO_ETAG)
        }
    }

    /**
     * Example: language "en" and a pdfUrl ending in "/docs/terms.pdf" give "en_terms.pdf". A URL
     * ending in "/" would give just "en_".
     */
    fun generatePdfName(cachedLegalPdfLink: CachedLegalPdfLink): String {
        val pdfFileName = cachedLegalPdfLink.pdfUrl.split("/").last()
        return "${cachedLegalPdfLink.language}_$pdfFileName"
    }

    @Throws(FileNotFoundException::class)
    fun savePdfFileOnCacheDir(pdfName: String, response: Response) {
        // If the body is null, nothing is written and any file already under this name stays as it
        // is.
        val inputStream = response.body?.byteStream()
        val cachedFile = File(cacheDir, pdfName)
        inputStream?.let {
            copyInputStreamToFile(cachedFile, inputStream)
        }
    }

    /**
     * The external cache is used when storage is mounted and returns a directory; otherwise the
     * app's internal cache is used. The choice is made again on every read, so files can end up in
     * either location.
     */
    val cacheDir: File
        get() = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            App.instance.applicationContext.externalCacheDir ?: App.instance.applicationContext.cacheDir
        } else {
            App.instance.applicationContext.cacheDir
        }

    /**
     * The links are stored under the app's branding name, not under the brand argument used to
     * build the request URL.
     */
    fun storeCachedLegalPdfLinks(cachedLegalPdfLinks: ArrayList<CachedLegalPdfLink>, cachedStoreManager: CachedLegalDocumentsStoreManager) {
        cachedStoreManager.storePdfLinks(brandingName, cachedLegalPdfLinks.toTypedArray())
    }

    val brandingName: String
        get() = App.instance.brandingName()

    @Throws(IOException::class)
    fun manageEventListLegalDocumentResponse(response: Response) {
        when (response.code) {
            HTTP_OK -> {
                val eventListDocumentUrl = parseEventListLegalDocumentResponse(response)
                // A 200 reply without a usable url stores an empty string, which replaces the
                // previously saved link.
                storeEventListLegalDocumentLink(eventListDocumentUrl)
            }
            HTTP_NOT_FOUND -> showErrorLog(Exception("404"))
            HTTP_INTERNAL_ERROR -> showErrorLog(Exception("500 - Internal Server error"))
            else -> showErrorLog(Exception("Unknown fail reason. http code: " + response.code))
        }
        closeResponse(response)
    }

    @Throws(IOException::class)
    fun parseEventListLegalDocumentResponse(response: Response): String {
        if (response.body != null) {
            // string() reads the whole body and closes it, so the later closeResponse has nothing
            // left to release.
            val jsonNodeRoot = ObjectMapperFactory.getObjectMapper().readValue(response.body!!.string(), JsonNode::class.java)
            // This is true only when the key exists and its value is not JSON null; a missing key
            // or a null value falls through to "".
            if (jsonNodeRoot.get("url")?.isNull == false) {
                return jsonNodeRoot.get("url").asText()
            }
        }
        return ""
    }

    /**
     * The body is expected to be an object whose listOfLinks and listOfPdf fields map into
     * CachedLegalDocumentsContainer. The result pairs the HTML links first and the PDF links
     * second.
     */
    fun parseCachedLegalDocumentResponse(response: Response): Pair<ArrayList<CachedLegalDocumentLink>, ArrayList<CachedLegalPdfLink>> {
        var cachedLegalDocumentLinks: ArrayList<CachedLegalDocumentLink> = ArrayList()
        var cachedLegalPdfLinks: ArrayList<CachedLegalPdfLink> = ArrayList()
        if (response.body != null) {
            try {
                val cachedLegalDocumentsContainer = ObjectMapperFactory.getObjectMapper()
                        .readValue(response.body!!.bytes(), CachedLegalDocumentsContainer::class.java)
                // A body that fails to parse is logged and the error is rethrown, so the caller
                // keeps the stored documents.
                cachedLegalDocumentLinks = parseCachedLegalDocumentLinks(cachedLegalDocumentsContainer.listOfLinks)
                cachedLegalPdfLinks = parseCachedLegalPdfLinks(cachedLegalDocumentsContainer.listOfPdf)
            } catch (e: Exception) {
                showErrorLog(e)
                throw e
            }
        } else {
            showErrorLog(Exception("Legal Document response body is NULL!"))
        }
        return Pair(cachedLegalDocumentLinks, cachedLegalPdfLinks)
    }

    /**
     * Example: {"t1":{"en":"u1","de":"u2"}} gives one CachedLegalDocumentLink "t1" with the
     * entries ("en","u1") and ("de","u2"), in JSON field order.
     */
    fun parseCachedLegalDocumentLinks(listOfLinksJsonNode: JsonNode): ArrayList<CachedLegalDocumentLink> {
        val cachedLegalDocumentLinks = ArrayList<CachedLegalDocumentLink>()
        val htmlDataLinkIterator = listOfLinksJsonNode.fields()
        while (htmlDataLinkIterator.hasNext()) {
            val eachHtmlDataLinkEntry = htmlDataLinkIterator.next()
            val transactionId = eachHtmlDataLinkEntry.key
            val htmlDataTranslationsJsonNode = eachHtmlDataLinkEntry.value
            val cachedLegalDocumentDataArrayList = parseCachedLegalDocumentData(htmlDataTranslationsJsonNode)
            cachedLegalDocumentLinks.add(CachedLegalDocumentLink(transactionId, cachedLegalDocumentDataArrayList))
        }
        return cachedLegalDocumentLinks
    }

    fun parseCachedLegalDocumentData(htmlDataTranslationsJsonNode: JsonNode): ArrayList<CachedLegalDocumentData> {
        val cachedLegalDocumentDataArrayList = ArrayList<CachedLegalDocumentData>()
        // Each field name is taken as a language and its value, read with asText, as that
        // language's URL.
        val translationsIterator = htmlDataTranslationsJsonNode.fields()
        while (translationsIterator.hasNext()) {
            val eachTranslationEntry = translationsIterator.next()
            val language = eachTranslationEntry.key
            val url = eachTranslationEntry.value.asText()
            cachedLegalDocumentDataArrayList.add(CachedLegalDocumentData(language, url))
        }
        return cachedLegalDocumentDataArrayList
    }

    fun parseCachedLegalPdfLinks(listOfPdfJsonNode: JsonNode?): ArrayList<CachedLegalPdfLink> {
        // A reply without listOfPdf gives no PDF links, so no PDF is stored or downloaded.
        if (listOfPdfJsonNode == null) {
            return ArrayList(0)
        }

        val cachedLegalPdfLinks = ArrayList<CachedLegalPdfLink>()
        val pdfIterator = listOfPdfJsonNode.fields()

        while (pdfIterator.hasNext()) {
            val eachPdfEntry = pdfIterator.next()
            val language = eachPdfEntry.key
            // Example: {"en":"…/a.pdf"} gives CachedLegalPdfLink("en", "…/a.pdf"). There is one
            // link per language, so each language has a single PDF.
            val url = eachPdfEntry.value.asText()
            cachedLegalPdfLinks.add(CachedLegalPdfLink(language, url))
        }
        return cachedLegalPdfLinks
    }

    fun storeCachedLegalDocumentLinks(cachedLegalDocumentLinks: ArrayList<CachedLegalDocumentLink>,
                                      cachedStoreManager: CachedLegalDocumentsStoreManager) {
        for (cachedLegalDocumentLink in cachedLegalDocumentLinks) {
            // There is one storeHtmlDocument call per transaction id, each carrying all of its
            // translations.
            cachedStoreManager.storeHtmlDocument(cachedLegalDocumentLink)
        }
    }


    fun storeEventListLegalDocumentLink(eventListDocumentUrl: String) {
        val editor = sharedPreferences.edit()
        editor.putString(LEGAL_EVENT_LIST_URL_PREF, eventListDocumentUrl)
        // apply writes in the background, so a read right afterwards on this same instance already
        // sees the new value.
        editor.apply()
    }

    fun getStoredEventListLegalDocumentLink(): String? {
        // This returns "" when no event-list link has been saved yet.
        return sharedPreferences.getString(LEGAL_EVENT_LIST_URL_PREF, "")
    }

    fun storeCachedDocumentLegalUrlETag(etag: String) {
        val editor = sharedPreferences.edit()
        editor.putString(CACHED_LEGAL_DOCUMENTS_ETAG_PREF, etag)
        editor.apply()
    }

    fun getCachedDocumentLegalUrlETag(): String {
        return sharedPreferences.getString(CACHED_LEGAL_DOCUMENTS_ETAG_PREF, "") ?: ""
    }

    override fun storeAppLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>) {
        val editor = sharedPreferences.edit()
        // putStringSet replaces the whole stored set rather than adding to it.
        editor.putStringSet(APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, legalRequirementIds)
        editor.apply()
    }

    override fun getAppLegalRequirementsAcceptedIds(): Set<String> {
        // A new HashSet is returned, so changes the caller makes do not touch the set held by the
        // preferences. If nothing was ever stored, an empty set is returned.
        return HashSet(sharedPreferences.getStringSet(APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, null) ?: emptySet())
    }


    override fun storeEventLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>) {
        val editor = sharedPreferences.edit()
        editor.putStringSet(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, legalRequirementIds)
        editor.apply()
    }

    override fun getEventLegalRequirementsAcceptedIds(): Set<String> {
        return HashSet(sharedPreferences.getStringSet(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, null) ?: emptySet())
    }

    override fun clearEventLegalRequirementsAcceptedIds() {
        val editor = sharedPreferences.edit()
        // Only the event ids are removed; the app-level accepted ids are kept.
        editor.remove(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF)
        editor.apply()
    }

    fun storeCachedPdfLegalUrlETag(cachedStoreManager: CachedLegalDocumentsStoreManager, pdfName: String, eTag: String) {
        // The key is the name built by generatePdfName, the same one used for the cached file.
        cachedStoreManager.storeETag(pdfName, eTag)
    }

    fun getCachedPdfLegalUrlETag(cachedStoreManager: CachedLegalDocumentsStoreManager, pdfName: String): String {
        return cachedStoreManager.getETag(pdfName)
    }

    fun getCachedLegalDocumentsUrl(brand: String): String {
        // Example: brand "b1" gives base + "legal/documents/b1/cache-all". The event-list URL
        // below differs only in its last segment.
        return ApiEndpoints.baseUrl() + CACHED_LEGAL_DOCUMENTS_SERVICE_URL + brand + "/cache-all"
    }

    fun getEventListLegalDocumentsUrl(brand: String): String {
        return ApiEndpoints.baseUrl() + CACHED_LEGAL_DOCUMENTS_SERVICE_URL + brand + "/event-list"
    }

    fun parseLegalRequirementsResponse(response: Response): ArrayList<LegalRequirement> {
        val legalRequirements = ArrayList<LegalRequirement>()
        try {
            // If the body is null, the !! throws inside the try; the catch logs it and an empty
            // list is returned.
            val legalRequirementsContainer = ObjectMapperFactory.getObjectMapper()
                    .readValue(response.body!!.string(), LegalRequirements::class.java)
            legalRequirements.addAll(legalRequirementsContainer.legalRequirements)
        } catch (e: Exception) {
            showErrorLog(e)
        }

        return legalRequirements
    }

    /**
     * Example: a default locale of en_US gives "en-US", which is sent as Accept-Language.
     */
    val localeDefaultWithDashInsteadOfUnderscore: String
        get() = Locale.getDefault().toString().replace('_', '-')

    /**
     * Each read builds a new map holding only Accept-Language and platform.
     */
    val headers: HashMap<String, String>
        get() {
            val clientLanguage = localeDefaultWithDashInsteadOfUnderscore
            val headers = HashMap<String, String>()
            headers["Accept-Language"] = clientLanguage
            headers["platform"] = PLATFORM_HEADER
            return headers
        }

    fun closeResponse(response: Response) {
        // A body that is null or already consumed needs no handling here.
        response.body?.close()
    }


    fun showErrorLog(exception: Exception) {
        Logger.error(exception)
    }

    companion object {

        private const val ENCRYPTED_SHARED_PREFERENCES = "legal_encrypted_shared_prefs"

        const val LEGAL_REQUIREMENTS_SERVICES_URL = "legal/requirements/"
        const val CACHED_LEGAL_DOCUMENTS_SERVICE_URL = "legal/documents/"
        const val LEGAL_EVENT_LIST_URL_PREF = "copaa17_legal_event_list_url"
        const val CACHED_LEGAL_DOCUMENTS_ETAG_PREF = "copaa17_cached_legal_documents_etag"
        const val ANDROID_VERSION_GET_PARAM = "android_version"
        const val APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF = "copaa17_app_legal_requirements_accepted_ids"
        const val EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF = "copaa17_event_legal_requirements_accepted_ids"
        const val PLATFORM_HEADER = "android"
        /**
         * This marker is stored in place of a missing PDF etag. The skip check in
         * makePdfDocumentRequest compares against the same literal.
         */
        const val NO_ETAG = "no_etag"
    }

}

/** Writes the stream into the file, replacing what it held. */
private fun copyInputStreamToFile(file: File, input: java.io.InputStream) {
    // Both streams are closed when the copy ends or throws. Closing the input also closes the
    // response body stream it came from.
    input.use { source -> file.outputStream().use { source.copyTo(it) } }
}
