package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** The agenda's days, as its calendar data source sends them, and the day shown. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CalendarInfo(
    @JsonProperty("days") var days: List<DayInfo?>? = null,
    @JsonProperty("selected_day") var selectedDay: Int = 0
) : Serializable
