/*
 * Holds the cached HTML content of a legal document for one language.
 */
package com.prirero.android.legalrequirements.data

data class CachedLegalDocumentData(var language: String = "", var htmlContent: String = "")
