/*
 * Holds the event list's rows and its invitation categories; both are empty when not given.
 * toString prints the two fields in the data-class style.
 */
package common

import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.models.InvitationResponse

data class EventListData(val rows: List<EventRowInfo> = mutableListOf(), val categories: List<InvitationResponse.Category> = mutableListOf<InvitationResponse.Category>()) {
    override fun toString(): String {
        return "EventListData(rows=" + rows + ", categories=" + categories + ')'
    }
}
