/*
 * Builds the scoped "nav_evt" event, whose attached property always has the source type
 * "open_source_info".
 */
package o

import com.prirero.android.utils.analytics.properties.NavProperty

class NavEvent : ScopedEvent("nav_evt") {
    init {
        val property = NavProperty()
        property.sourceType = "open_source_info"

        attach(property)
    }
}
