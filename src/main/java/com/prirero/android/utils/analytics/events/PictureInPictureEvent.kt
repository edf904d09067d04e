/*
 * Lists the picture-in-picture states, each carrying its string value.
 */
package com.prirero.android.utils.analytics.events

import o.AnalyticsEvent

class PictureInPictureEvent protected constructor(): AnalyticsEvent(null) {
    enum class State(val value: String) {
        ACTIVE("active"),
        THEATRE("theatre")
    }
}
