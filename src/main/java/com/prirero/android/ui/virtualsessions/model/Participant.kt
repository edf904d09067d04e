package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** Someone watching a live session. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Participant(
    @JsonProperty("pid") val pid: String = "",
    @JsonProperty("participant") val participant: String? = null,
    @JsonProperty("subtitle") val subtitle: String? = null,
) : Serializable
