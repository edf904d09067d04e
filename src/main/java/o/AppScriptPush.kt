/*
 * Handles a push that carries an app script for one event and person. When the app is ready and
 * the event is already active, the script runs at once. Otherwise the script is serialized into
 * encrypted preferences under the event's appEIDPID key and a high-priority notification is
 * posted. A listener on the event activation tracker then runs and removes the stored script once
 * the event becomes active, and cancels that notification. The notification id is Arrays.hashCode
 * of the event id and person id, so the post and the cancel hit the same entry.
 */
package o

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.room.withTransaction
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.TargetEventInfo
import com.prirero.android.services.gcm.content.LiveAppScriptContent
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch
import loader.AppState
import java.util.Arrays

class AppScriptPush(notificationContent: LiveAppScriptContent) : NotificationHandlerBase<LiveAppScriptContent.LiveAppScriptsData>(notificationContent) {

    override fun handle() {
        val content = notificationContent
        NotificationHelper.InstanceHolder.getInstance()
        val data = content.getData()
        if (data == null) {
            AppLogger.error("Got app scripts push without the data: $content")
            return
        }
        val eid = content.getEventId()
        val pid = content.getPersonId()
        val messageInfo = data.getNonActiveEventMessage()
        val appScriptInfo = data.getAppScriptInfo()

        // The ids and the script are needed on both paths below, so any missing one drops the whole push.
        // The message info is only needed on the deferred path.
        if (eid == null || pid == null || appScriptInfo == null) {
            AppLogger.error("Malformed push app scripts data: $content")
            return
        }

        scope.launch(context) {
            // Deferral happens when either the app state is not ready or the tracker does not
            // report this eid/pid as active; only when both checks pass does the script run
            // directly.
            if (!AppState.isReady() || !Injection.getEventActivationTracker().isEventActive(eid, pid)) {
                if (messageInfo == null) {
                    AppLogger.error("Malformed push app scripts data: $content")
                    return@launch
                }
                val repository = Injection.repository()
                // The event row is needed for its appEIDPID key and for registering the listener;
                // a missing row throws inside the coroutine, so nothing is stored and no
                // notification is posted.
                val event = repository.database.withTransaction { repository.database.getDao().getEvent(eid, pid) }
                        ?: throw RuntimeException("No event found for given eid/pid: $eid/$pid")
                // The script is stored before the listener is added, so executeStored finds it
                // when the event activates.
                storeInfo(event, appScriptInfo)
                val title = messageInfo.getTitle()
                val body = messageInfo.getBody()
                val info: TargetEventInfo = content
                // These extras go into the notification, so a tap can identify the event and
                // person and request live interactivity.
                val data = Bundle()
                data.putString("event_id", info.getEventId())
                data.putString("person_id", info.getPersonId())
                data.putBoolean("live_interactivity", true)

                val notification = NotificationHelper.buildNotification(NotificationHelper.Priority.HIGH, title, body, data).build()
                NotificationHelper.postNotification(
                        Arrays.hashCode(arrayOf(info.getEventId(), info.getPersonId())),
                        notification)

                // The listener is tied to this event object; when it fires, the stored script is
                // executed and removed before the notification is cleared.
                Injection.getEventActivationTracker().addListener(event, object : EventActivationTracker.Listener {
                    override fun onEventActive(evt: PrireRoEvent) {
                        executeStored(evt)
                        val c: TargetEventInfo = content
                        val nMgr = App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        nMgr.cancel(Arrays.hashCode(arrayOf(c.getEventId(), c.getPersonId())))
                    }
                })
            } else {
                NotificationHelper.executeScript(appScriptInfo, null, null)
            }
        }
    }

    companion object {
        /**
         * Execute the scripts that were received that can be run for this event
         */
        @JvmStatic
        fun executeStored(event: PrireRoEvent) {
            // Reads the JSON saved by storeInfo under the event's appEIDPID key; if nothing is
            // stored, nothing happens. Removing the key after execution means each stored script
            // runs at most once per store.
            val legalSharedPrefs = Injection.encryptedPreferences("legal_encrypted_shared_prefs")
            val prefsKey = event.appEIDPID
            val scriptInfoJson = legalSharedPrefs.getString(prefsKey, null)
            if (scriptInfoJson != null) {
                val mapper = ObjectMapperFactory.getObjectMapper()
                val scriptInfo = mapper.readValue(scriptInfoJson, object : TypeReference<AppScriptInfo>() {

                })
                Injection.appScriptsExecutor.executeAppScript(scriptInfo)

                // Clear the preferences
                val editor = legalSharedPrefs.edit()
                editor.remove(prefsKey)
                editor.apply()
            }

        }

        /**
         * Serializes the script with the shared ObjectMapper and writes it asynchronously via
         * apply(). A later push for the same event overwrites the earlier script, because the key
         * depends only on the event.
         */
        private fun storeInfo(event: PrireRoEvent, scriptInfo: AppScriptInfo) {
            val mapper = ObjectMapperFactory.getObjectMapper()
            val scriptInfoJson = mapper.writeValueAsString(scriptInfo)
            val legalSharedPrefs = Injection.encryptedPreferences("legal_encrypted_shared_prefs")
            val editor = legalSharedPrefs.edit()
            val prefsKey = event.appEIDPID
            editor.putString(prefsKey, scriptInfoJson)
            editor.apply()
        }
    }
}
