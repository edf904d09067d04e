package com.prirero.android.models.actions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.AppScriptInfo

/** An icon action of a nav screen's toolbar: its title and the app script (path, params) it runs. */
@JsonIgnoreProperties(ignoreUnknown = true)
class NavigationBarAction(
    @JsonProperty("title") val title: String? = null
) : AppScriptInfo()
