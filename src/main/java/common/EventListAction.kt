package common

import com.prirero.android.eventlist.data.EventListActionType

/**
 * A step the event list screen takes; the payload depends on the type.
 */
data class EventListAction(val type: EventListActionType, val payload: Any?)
