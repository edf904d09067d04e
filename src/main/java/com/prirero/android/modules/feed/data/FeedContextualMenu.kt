package com.prirero.android.modules.feed.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** The "…" menu of a post: its icon and the actions it lists. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FeedContextualMenu(
    @JsonProperty("icon_url") val iconUrl: String? = null,
    @JsonProperty("actions") val actions: List<FeedContextualMenuAction> = emptyList()
) : Serializable
