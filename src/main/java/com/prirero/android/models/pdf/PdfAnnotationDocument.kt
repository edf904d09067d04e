package com.prirero.android.models.pdf

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.api.PrireRoDocument

/**
 * The highlights and notes saved for one PDF, a stored document with "_id" and "_rev".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PdfAnnotationDocument : PrireRoDocument() {
    @JsonProperty("annotations")
    var annotations: List<PdfAnnotation> = listOf()
}
