package com.prirero.android.legalrequirements.data

/** The offline copies of one legal document (keyed by its url), one per language. */
data class CachedLegalDocumentLink(
    var url: String = "",
    var cachedHtmlDataList: List<CachedLegalDocumentData> = emptyList()
)
