package o

import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.models.InvitationResponse

/**
 * Both lists default to empty, so an instance built with no arguments holds no rows or categories.
 */
data class EventsData(val eventsRowInfo: List<EventRowInfo> = mutableListOf(), val categories: List<InvitationResponse.Category> = mutableListOf<InvitationResponse.Category>()) {
    override fun toString(): String {
        return "EventsData(eventsRowInfo=" + eventsRowInfo + ", categories=" + categories + ')'
    }
}
