package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** One answer of a poll; votes are known once the results are released. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PollAnswer(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("votes") val votes: Int? = null,
)
