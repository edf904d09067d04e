package com.prirero.android.models.pdf

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The server's answer to a save: "created" or "updated", with the document's id and new revision.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PdfAnnotationAnswer(
        @param:JsonProperty("status") val documentStatus: String? = null,
        @param:JsonProperty("id") val documentId: String? = null,
        @param:JsonProperty("rev") val revision: String? = null)
