/*
 * Contract for items that expose an enabled flag and their associated calendar info.
 */
package app

import com.prirero.android.models.agenda.CalendarInfo

interface Switchable {
	fun isEnabled(): Boolean
	fun calendar(): CalendarInfo
}
