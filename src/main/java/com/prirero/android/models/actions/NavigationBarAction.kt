package com.prirero.android.models.actions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.AppScriptInfo

/**
 * An icon action of a nav screen's toolbar: its key (what the screen adds to its params goes by it),
 * title, icon and the app script (path, params) it runs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class NavigationBarAction(
    @JsonProperty("key") val key: String = "",
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("icon_url") val iconUrl: String? = null,
    @JsonProperty("path") path: String = "",
    @JsonProperty("params") params: Map<String, Any>? = null
) : AppScriptInfo(path, params)
