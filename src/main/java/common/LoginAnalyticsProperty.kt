package common

import o.EventProperty

/** The properties of a login event: the event's own ones and the number that goes with the outcome. */
open class LoginAnalyticsProperty : EventProperty() {
    @JvmField
    var integer: Int? = null
}
