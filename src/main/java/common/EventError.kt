package common

/**
 * A failure of the event list, shown as an error dialog with its code and i18n key.
 */
data class EventError(val code: Int, val message: String)
