package app

/**
 * Exposes an on/off state together with a CalendarInfo.
 */
interface Switchable {
	fun isEnabled(): Boolean
	fun calendar(): CalendarInfo
}
