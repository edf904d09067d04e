/*
 * Models one PDF annotation as Jackson reads it from snake_case JSON keys, omitting null fields
 * when writing.
 */
package com.prirero.android.models.pdf

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Highlight fields (quad points, text, rect) and note fields share this class, and defaults fill
 * in whichever kind is absent. The color falls back to red.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PdfAnnotation(
        @param:JsonProperty("page") val page: Int,
        @param:JsonProperty("quad_points") val quadPoints:List<QuadPoints> = listOf(),
        @param:JsonProperty("type") val type: String,
        @param:JsonProperty("timestamp") val timeStamp:Long,
        @param:JsonProperty("highlighted_text") val highlightedText: String="",
        @param:JsonProperty("rect") val highlightPdfRect: PdfRect?=null,
        //for note
        @param:JsonProperty("pos_x") val notePosX: Float?=null,
        @param:JsonProperty("pos_y") val notePosY: Float?=null,
        @param:JsonProperty("contents") val contents: String= "",
        @param:JsonProperty("color") val color: String = "#ff0000")
