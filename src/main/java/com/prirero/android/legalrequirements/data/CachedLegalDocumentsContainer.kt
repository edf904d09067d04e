package com.prirero.android.legalrequirements.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.JsonNode

/** The cache-all answer: document url -> {language -> html}, and language -> pdf url. */
@JsonIgnoreProperties(ignoreUnknown = true)
class CachedLegalDocumentsContainer {
    lateinit var listOfLinks: JsonNode
    var listOfPdf: JsonNode? = null
}
