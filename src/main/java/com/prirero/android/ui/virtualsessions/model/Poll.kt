package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The poll running in a live session and the answer this user gave, if any. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Poll(
    @JsonProperty("pollExecution") val pollExecution: PollExecution? = null,
    @JsonProperty("userAnswer") val userAnswer: String? = null,
)
