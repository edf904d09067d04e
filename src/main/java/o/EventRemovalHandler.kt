package o

import com.prirero.android.services.gcm.content.EventRemovalContent
import com.prirero.android.services.gcm.content.NotificationContent
import kotlinx.coroutines.launch

/**
 * A push telling that an event was removed on the server: the installed event it names is removed
 * from the device. A push for an event that is not installed changes nothing.
 */
class EventRemovalHandler(content: EventRemovalContent) : NotificationHandlerBase<NotificationContent.NotificationData>(content) {
    override fun handle() {
        val eid = notificationContent.eventId ?: return
        val pid = notificationContent.personId ?: return
        scope.launch(context) {
            val repository = Injection.repository()
            val event = repository.database.getDao().getEvent(eid, pid) ?: return@launch
            repository.removeEvent(event)
        }
    }
}
