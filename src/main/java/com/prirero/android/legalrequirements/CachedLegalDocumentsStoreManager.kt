package com.prirero.android.legalrequirements

import android.content.SharedPreferences
import androidx.core.content.edit
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.legalrequirements.data.CachedLegalDocumentLink
import com.prirero.android.legalrequirements.data.CachedLegalPdfLink
import com.prirero.android.utils.ObjectMapperFactory
import common.ErrorLogger
import o.Injection

/**
 * Handles the storage of the cached html documents in the shared preferences
 */
class CachedLegalDocumentsStoreManager(private val sharedPreferences: SharedPreferences = Injection.encryptedPreferences(CACHED_LEGAL_DOCUMENT_NAME)) {

    /**
     * Save HTML document in the shared preferences under the key:url
     * @param cachedLegalDocumentLink the cached html document to store
     */
    fun storeHtmlDocument(cachedLegalDocumentLink: CachedLegalDocumentLink) {
        // The url itself is the key, so storing again for the same url overwrites. Documents, PDF
        // links and ETags share one preferences file, so a url equal to a brandingName or fileName
        // would collide with it.
        sharedPreferences.edit {
            this.putString(cachedLegalDocumentLink.url, ObjectMapperFactory.getObjectMapper().writeValueAsString(cachedLegalDocumentLink))
        }
    }

    /**
     * Fetch the HTML document under provided url key
     * @param url key part to fetch document by
     * @return the HTML document cached under the specified key
     */
    fun getHtmlDocument(url: String): CachedLegalDocumentLink {
        return try {
            val cachedDocumentString = sharedPreferences.getString(url, null)
            // A missing key yields an empty CachedLegalDocumentLink rather than null.
            cachedDocumentString?.let { ObjectMapperFactory.getObjectMapper().readValue(it, object : TypeReference<CachedLegalDocumentLink>() {}) }
                    ?: CachedLegalDocumentLink()
        } catch (e: Exception) {
            // JSON that cannot be parsed is logged and treated like a missing entry.
            ErrorLogger.log(e)
            CachedLegalDocumentLink()
        }
    }

    /**
     * Store the provided array of PDF links under the brandingName key
     * @param cachedLegalPdfLinks List of cached PDF links to store
     */
    fun storePdfLinks(brandingName: String, cachedLegalPdfLinks: Array<CachedLegalPdfLink>) {
        sharedPreferences.edit {
            this.putString(brandingName, ObjectMapperFactory.getObjectMapper().writeValueAsString(cachedLegalPdfLinks))
        }
    }

    /**
     * Fetch array of PDF links
     * @return PDF links cached under the brandingName key.
     */
    fun getPdfLinks(brandingName: String): Array<CachedLegalPdfLink> {
        return try {
            val cachedPdfLinkString = sharedPreferences.getString(brandingName, null)
            // A missing or unparsable entry yields an empty array, never null.
            cachedPdfLinkString?.let { ObjectMapperFactory.getObjectMapper().readValue(it, object : TypeReference<Array<CachedLegalPdfLink>>() {}) } ?: arrayOf()
        } catch (e: Exception) {
            ErrorLogger.log(e)
            arrayOf()
        }
    }

    /**
     * Store the provided Etag under provided fileName key
     */
    fun storeETag(fileName: String, eTag: String) {
        sharedPreferences.edit {
            this.putString(fileName, eTag)
        }
    }

    /**
     * Fetch the eTag under specified fileName key
     */
    fun getETag(fileName: String): String {
        // An absent key returns the "" default. storeETag only writes non-null strings, so the !!
        // cannot fail through this class.
        return sharedPreferences.getString(fileName, "")!!
    }

    /**
     * Removes cached documents, PDF links and ETags together, because they all live in the same
     * file.
     */
    fun clear() {
        sharedPreferences.edit {
            this.clear()
        }
    }

    companion object {

        private const val CACHED_LEGAL_DOCUMENT_NAME = "CachedLegalDocuments"
    }
}
