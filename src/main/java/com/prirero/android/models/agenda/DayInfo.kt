package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** One day of the agenda: its labels, whether it can be picked, and the query of its first page. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DayInfo(
    @JsonProperty("date") val date: Int = 0,
    @JsonProperty("day_of_week") val dayOfWeek: String? = null,
    @JsonProperty("accessibility_text") val accessibilityText: String? = null,
    @JsonProperty("enabled") val isEnabled: Boolean = true,
    @JsonProperty("pagination") val paginationInfo: Map<String, Any>? = null
) : Serializable
