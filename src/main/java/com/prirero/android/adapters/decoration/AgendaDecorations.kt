package com.prirero.android.adapters.decoration

import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import org.joda.time.DateTime

/**
 * The id of the first loaded row whose session is running or still to come, read from the rows'
 * end times (epoch seconds or ISO date-times); null when no row's end time can be read as one.
 */
fun findCurrentOrNextSessionId(adapter: AgendaDayRecyclerAdapter): String? {
    val now = System.currentTimeMillis()
    return adapter.snapshot().items.firstOrNull { row ->
        val end = row.end?.trim() ?: return@firstOrNull false
        val endMillis = end.toLongOrNull()?.times(1000) ?: try {
            DateTime.parse(end).millis
        } catch (e: IllegalArgumentException) {
            return@firstOrNull false
        }
        endMillis >= now
    }?.id
}
