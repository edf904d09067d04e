/*
 * Handles an in-app notification by broadcasting its name and data inside the app through
 * LocalBroadcastManager, then passing the same data to InAppNotificationDisplay.
 */
package o

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.appreload.intents.InAppNotificationIntent
import com.prirero.android.services.gcm.content.InAppNotificationContent

import java.util.HashMap

public class InAppNotificationAction(notificationContent: InAppNotificationContent) : NotificationHandlerBase<InAppNotificationContent.InAppNotificationData>(notificationContent) {
    @Suppress("UNCHECKED_CAST")
    override fun handle() {
        val data = notificationContent.data
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(InAppNotificationIntent(data.getNotificationName(), data.getNotificationData() as HashMap<String, Any>))
        InAppNotificationDisplay.show(data.getNotificationData())
    }
}
