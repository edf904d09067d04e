package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** What the viewers of a live session do: who is watching and the claps so far. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Interaction(
    @JsonProperty("viewers") val viewers: Viewers? = null,
    @JsonProperty("reactions") val reactions: Reactions? = null,
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Viewers(
        @JsonProperty("length") val length: Int? = null,
        @JsonProperty("count") val count: Int = 0,
        @JsonProperty("participants") val participants: List<Participant>? = null,
    )
}
