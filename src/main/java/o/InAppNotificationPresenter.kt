package o

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.appreload.intents.InAppNotificationIntent

/**
 * Shows an in-app notification from a payload (its name and data, as an in-app push carries them)
 * by broadcasting it to the screens that listen for that notification, and on the screen (InAppNotificationDisplay).
 */
class InAppNotificationPresenter private constructor() {

    @Suppress("UNCHECKED_CAST")
    fun show(payload: Map<String, Any>) {
        val intent = InAppNotificationIntent(payload["notification_name"] as String, payload["notification_data"] as? Map<String, Any>)
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent)
        InAppNotificationDisplay.show(payload["notification_data"] as? Map<String, Any?>)
    }

    companion object {
        @JvmStatic
        val instance = InAppNotificationPresenter()
    }
}
