package common

/**
 * Whether notifications are filtered: when on, a scheduled notification without a filter is not
 * shown and only its urls are tracked. Off unless the app turns it on.
 */
object FilterContext {
    @Volatile
    @JvmStatic
    var isEnabled: Boolean = false
}
