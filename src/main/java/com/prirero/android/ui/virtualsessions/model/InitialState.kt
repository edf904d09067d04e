package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** What a viewer joining a live session needs at once: the running poll. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InitialState(
    @JsonProperty("poll") val poll: Poll? = null,
)
