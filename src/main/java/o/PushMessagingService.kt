/*
 * Receives Firebase Cloud Messaging callbacks. The data of an incoming message is copied into a
 * Bundle. When a json_content entry is present, its parsed notification type selects a handler,
 * and anything else goes to UnknownNotification with the whole bundle. The chosen handler runs
 * through handle on the thread that delivered the message. A new token first updates the device
 * status and is then registered for every stored event in a coroutine, with refusals queued in
 * PushTokenStore.
 */
package o

import android.os.Bundle
import app.ApiUrls
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.services.gcm.NotificationType
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.services.gcm.content.EventRemovalContent
import com.prirero.android.services.gcm.content.InAppNotificationContent
import com.prirero.android.services.gcm.content.LiveAppScriptContent
import kotlinx.coroutines.launch

class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.log("FCM message received ${remoteMessage.data}")

        // A message with no data entries is dropped after logging, and nothing is dispatched.
        if (remoteMessage.data.isEmpty()) {
            return
        }

        val data = Bundle()
        remoteMessage.data.entries.forEach {
            data.putString(it.key, it.value)
        }

        // Both JSON and non-JSON push payloads are supported
        val message: String? = data.getString("json_content")

        val pushHandler: BaseHub = if (message != null) {
            val content = BaseHub.parse(message)
            // Each cast assumes the parsed content class matches its notificationType, and a
            // mismatch throws ClassCastException.
            when (content.notificationType) {
                NotificationType.EVENT_REMOVAL -> EventRemovalHandler(content as EventRemovalContent)
                NotificationType.LIVE_APP_SCRIPT -> AppScriptPush(content as LiveAppScriptContent)
                NotificationType.DISPLAY_MESSAGE -> HandleNewMessagePush(content as DisplayMessageContent)
                NotificationType.IN_APP_NOTIFICATION -> InAppNotificationAction(content as InAppNotificationContent)
                else -> UnknownNotification(data)
            }
        } else {
            UnknownNotification(data)
        }

        pushHandler.handle()
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        // Runs on the callback thread, before any registration starts.
        DeviceStatus.updateDeviceStatusDocument()
        Logger.log("FCM token received")
        // The new token is registered for each installed event; a refused one is kept for a retry.
        val repository = Injection.repository()
        Injection.scope.launch {
            // Each event needs a non-null eid and pid. A null one throws and stops the loop for
            // the remaining events.
            repository.database.getDao().getEvents().forEach { event ->
                val params = mapOf("token" to newToken, "eid" to event.eid!!, "pid" to event.pid!!, "platform" to DeviceStatus.platformName())
                // Any result other than Success counts as refused, not only errors.
                if (repository.registerDevice(ApiUrls.getBaseUrl() + "push-tokens", params) !is NetworkResult.Success) {
                    PushTokenStore().saveRetry(event)
                }
            }
        }
    }
}
