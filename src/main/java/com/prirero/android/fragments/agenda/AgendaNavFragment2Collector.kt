package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import o.ApiClient
import o.Collector

internal class AgendaNavFragment2Collector(private val `$collector`: Collector<CalendarInfo>, private val `$typeRef`: TypeReference<CalendarInfo>) : Collector<String> {
    override suspend fun emit(value: String) {
        // readValue parses the JSON text. A parse failure propagates and stops collection.
        `$collector`.emit(ApiClient.mapper().readValue(value, `$typeRef`))
    }
}
