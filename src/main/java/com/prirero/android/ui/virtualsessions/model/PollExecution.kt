package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A poll put to a live session's viewers: its question and answers. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PollExecution(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("question") val question: String = "",
    @JsonProperty("answers") val answers: List<PollAnswer> = emptyList(),
    @JsonProperty("results_released") val resultsReleased: Boolean = false,
)
