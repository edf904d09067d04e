package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** A file or link shown under a feed post: icon, title, subtitle and the app script a tap runs. */
@JsonIgnoreProperties(ignoreUnknown = true)
class FeedAttachment : Serializable {
    @JsonProperty("icon_url")
    var iconUrl: String? = null
    @JsonProperty("title")
    var title: String? = null
    @JsonProperty("subtitle")
    var subtitle: String? = null
    @JsonProperty("action")
    var action: AppScriptInfo? = null
}
