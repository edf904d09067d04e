/*
 * Drives PushMessagingService directly under Robolectric with FCM messages whose json_content data
 * field holds each push as JSON, then checks the effects: system notifications, the stored event,
 * local broadcasts, the on-screen sheet and records in the test server's state. Some tests install
 * an event through the repository against this class's server with installEvent; others run inside
 * InstalledEvent.started(server). Effects arrive asynchronously, so each check polls with
 * waitUntil or InstalledEvent.waitFor, which run the main looper between tries. The server is
 * shared by the whole class, so the test for a script on the active event removes the reminder it
 * adds.
 */
package o

import com.prirero.android.InstalledEvent
import com.prirero.android.StartsItsServer
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.appreload.intents.InAppNotificationIntent
import com.prirero.copaa17.R
import java.net.URLEncoder
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirero.android.views
import app.ApiUrls
import com.google.firebase.messaging.RemoteMessage
import com.prirero.android.PrireRoActivity
import com.prirero.android.api.NodeUrls
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.EventServer

/** Pushes reach the messaging service of the started app with an event installed from the server. */
@RunWith(RobolectricTestRunner::class)
class PushMessagingServiceTest : StartsItsServer() {

    /**
     * Points the app at this class's server and starts the main activity, then runs the repository
     * calls in order: look up the node by short code, join it with the full code, save the joined
     * event with its node, and read back the active event. A failed call gives a result other than
     * NetworkResult.Success, so the cast throws and the test fails at once; the !! fails it when
     * no active event was loaded.
     */
    private fun installEvent(): PrireRoEvent {
        ApiUrls.setBaseUrl(server.url())
        Robolectric.buildActivity(PrireRoActivity::class.java).setup()
        return runBlocking {
            val repository = Injection.repository()
            val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
            val joined = repository.joinEvent(NodeUrls.IconCompatParcelizer(node.nodeUrl, node.eventId), mapOf("code" to "HBR7Q2")) as NetworkResult.Success
            repository.saveEvent(joined.data, node)
            repository.loadActiveEvent()!!
        }
    }

    /**
     * Builds and creates a fresh service for each push and calls onMessageReceived on it directly,
     * with the whole push as the JSON string under the json_content data key.
     */
    private fun push(json: String) {
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("json_content", json).build())
    }

    /**
     * Polls done for up to 10 seconds, running queued main-looper tasks and sleeping 20 ms between
     * tries. On timeout it returns quietly, so the assertion after it is what reports the failure.
     */
    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Builds a display_notification push whose notification_id is n- followed by the title, so
     * "Lost" and "Boarding" get the ids n-Lost and n-Boarding and cannot collide.
     */
    private fun message(eid: String, pid: String, title: String) =
        """{"notification_type":"display_notification","eid":"$eid","pid":"$pid","data":{"notification_id":"n-$title",
           "message":{"title":"$title","body":"See you at the harbor"},"notification_js_info":{"path":"chats/open"}}}"""

    @Test
    fun aMessagePushShowsANotificationOnlyForAnInstalledEvent() {
        val event = installEvent()
        val notifications = shadowOf(App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // This push names a pid that no installed event has; only the next one matches both the
        // eid and the pid, so exactly one notification, titled Boarding, is expected.
        push(message(event.eid!!, "p-nobody", "Lost"))
        push(message(event.eid!!, event.pid!!, "Boarding"))
        waitUntil { notifications.allNotifications.isNotEmpty() }
        // After the first notification appears, this waits 300 ms more and drains the looper, so a
        // late notification from the other push would still be counted.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("Boarding"), notifications.allNotifications.map { shadowOf(it).contentTitle.toString() })
    }

    @Test
    fun anEventRemovalPushRemovesTheInstalledEvent() {
        val event = installEvent()
        val dao = Injection.repository().database.getDao()

        // An event_removal push carrying the installed event's eid and pid; the poll then reads
        // the DAO until the row for that pair is gone.
        push("""{"notification_type":"event_removal","eid":"${event.eid}","pid":"${event.pid}"}""")
        waitUntil { runBlocking { dao.getEvent(event.eid!!, event.pid!!) } == null }

        assertNull(runBlocking { dao.getEvent(event.eid!!, event.pid!!) })
    }

    @Test
    fun inAppNotificationsReachTheScreensListeningForTheirName() {
        // The activity starts without any installed event.
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        val received = mutableListOf<Map<*, *>>()
        // The filter is the action prefix plus the notification name, so only broadcasts for
        // badge_ready arrive; each carries its notification_data as a serializable map under
        // EXTRA_DATA.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent.getSerializableExtra(InAppNotificationIntent.EXTRA_DATA) as Map<*, *>)
            }
        }, IntentFilter(InAppNotificationIntent.ACTION_PREFIX + "badge_ready"))

        // One from a push, one posted by an app script through prirero://postnotification.
        push("""{"notification_type":"in_app_notification","data":{"notification_name":"badge_ready","notification_data":{"desk":"A"}}}""")
        // The script function needs a screen to run on: here, the primary navigation fragment
        // inside the nav host.
        val screen = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        FunctionUri.parse("prirero://postnotification?" + URLEncoder.encode("""{"name":"badge_ready","data":{"desk":"B"}}""", "UTF-8"))
            .createFunction().execute(screen)
        // LocalBroadcastManager delivers on the main looper, so idling it delivers both
        // broadcasts; the push's desk A is expected before the script's desk B.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("A", "B"), received.map { it["desk"] })
    }

    /** A posted in-app notification with a title shows on the screen: a pushed one until its tap runs its action, a script's one until its time is up. */
    @Test
    fun anInAppNotificationShowsOnTheScreenUntilItsTapRunsItsActionOrItsTimeIsUp() = InstalledEvent.started(server) {
        val harbor = server.state.events["ev-harbor-2027"]!!
        // Reads the session of each Harbor reminder while holding the lock on server.state; a
        // missing collection reads as an empty list.
        val reminders = { synchronized(server.state) { harbor.collections["reminders"].orEmpty().map { it["session"] } } }
        // Later checks compare against this snapshot, so they hold whatever reminders the shared
        // server already has.
        val before = reminders()
        val root = activity.window.decorView
        // The sheet is any view under the decor view tagged inAppNotificationContainerTag, or null
        // when none is attached.
        fun sheet() = views(root).firstOrNull { it.tag == "inAppNotificationContainerTag" }

        push("""{"notification_type":"in_app_notification","data":{"notification_name":"keynote_soon","notification_data":{
           "title":"Keynote in 10 minutes","subtitle":"Main hall, level 2","image":"${InstalledEvent.activeEvent()!!.nodeUrl}/events/ev-harbor-2027/api/media/send.png",
           "style":{"text_color":"#1B1B1B","background_color":"#FFF4E0"},"action":{"path":"sessions/remind","params":{"session":"s-keynote"}}}}}""")
        // the sheet slides in and out with the screen's frames
        InstalledEvent.waitFor(frames = true) { (sheet()?.parent as? View)?.let { BottomSheetBehavior.from(it).state } == BottomSheetBehavior.STATE_EXPANDED }
        val shown = sheet() as ViewGroup
        // The text views, in order, must be the title and then the subtitle, and the first must
        // use the push's text_color.
        assertEquals(listOf("Keynote in 10 minutes", "Main hall, level 2"), views(shown).filterIsInstance<TextView>().map { it.text.toString() })
        assertEquals(Color.parseColor("#1B1B1B"), views(shown).filterIsInstance<TextView>().first().currentTextColor)
        // single() throws unless there is exactly one image view, and its drawable must be set
        // from the image URL.
        assertNotNull(views(shown).filterIsInstance<ImageView>().single().drawable)

        shown.performClick()
        // The wait needs both conditions: the sheet detached and at least one more reminder stored
        // on the server.
        InstalledEvent.waitFor(frames = true) { sheet() == null && reminders().size > before.size }
        // before + "s-keynote" means exactly one reminder was added, at the end, for the action's
        // session.
        assertEquals(before + "s-keynote", reminders())

        // A script-posted notification with a title and a duration of 3000, and no action to tap.
        run("prirero://postnotification?" + URLEncoder.encode("""{"name":"desk_open","data":{"title":"Badge desk open","duration":3000}}""", "UTF-8"))
        InstalledEvent.waitFor(frames = true) { sheet() != null }
        assertEquals("Badge desk open", views(sheet()!!).filterIsInstance<TextView>().first().text.toString())
        // Nothing is clicked here, so the sheet must leave on its own once its 3000 ms run out.
        InstalledEvent.waitFor(frames = true) { sheet() == null }
    }

    @Test
    fun aLiveAppScriptForAnEventNotActiveWaitsBehindANotificationAndRunsOnItsActivation() = InstalledEvent.started(server) {
       
        InstalledEvent.join("ALP3M8")
        val notifications = shadowOf(App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val harbor = server.state.events["ev-harbor-2027"]!!

        // The Alpine event is the active one: the Harbor event's script waits and its notice is shown.
        push("""{"notification_type":"live_app_script","eid":"ev-harbor-2027","pid":"p-ada","data":{
           "app_script":{"path":"sessions/remind","params":{"session":"s-keynote"}},
           "non_active_event_message":{"title":"Keynote soon","body":"Open the Harbor Summit"}}}""")
        waitUntil { notifications.allNotifications.isNotEmpty() }
        assertEquals(listOf("Keynote soon"), notifications.allNotifications.map { shadowOf(it).contentTitle.toString() })
        // The reminders collection must not exist yet, which shows the script has not run.
        assertNull(synchronized(server.state) { harbor.collections["reminders"] })

        // The Harbor event is activated again (its join made active, then the activation's hook): the script runs and the notice goes.
        InstalledEvent.join("HBR7Q2")
        // The script is expected to run only after this activation hook; the join before it makes
        // Harbor the active event again.
        Injection.getEventActivationTracker().onActivated()
        InstalledEvent.waitFor { synchronized(server.state) { harbor.collections["reminders"] } != null }
        // The stored reminder carries the pid from the push, p-ada, alongside the session.
        assertEquals(listOf("s-keynote" to "p-ada"), synchronized(server.state) { harbor.collections["reminders"]!!.map { it["session"] to it["pid"] } })
        // Once the script runs, its notice is cancelled, so no notifications remain.
        assertEquals(emptyList<Any>(), notifications.allNotifications)
    }

    @Test
    fun aLiveAppScriptForTheActiveEventRunsWithoutANotice() = InstalledEvent.started(server) {
        val harbor = server.state.events["ev-harbor-2027"]!!
        val reminders = { synchronized(server.state) { harbor.collections["reminders"].orEmpty().map { it["session"] to it["pid"] } } }
        val before = reminders()

        push("""{"notification_type":"live_app_script","eid":"ev-harbor-2027","pid":"p-ada","data":{
           "app_script":{"path":"sessions/remind","params":{"session":"s-keynote"}}}}""")
        InstalledEvent.waitFor { reminders().size > before.size }
        // No notice is checked here; the reminder must be the only addition, with the push's pid.
        assertEquals(before + ("s-keynote" to "p-ada"), reminders())
        // The server is the class's: the reminder is taken back for the other tests.
        synchronized(server.state) { harbor.collections["reminders"]!!.removeAt(before.size); if (before.isEmpty()) harbor.collections.remove("reminders") }
    }

    @Test
    fun aNewTokenIsRegisteredWithTheServerForTheInstalledEvent() {
        val event = installEvent()
        val tokens = { server.state.events[event.eid]!!.collections["push_tokens"].orEmpty() }

        // A new FCM token is passed straight to a fresh service; it is expected to be stored on
        // the server under the installed event's eid, paired with that event's pid.
        Robolectric.buildService(PushMessagingService::class.java).create().get().onNewToken("fcm-token-7")
        waitUntil { tokens().isNotEmpty() }

        assertEquals(listOf("fcm-token-7" to event.pid), tokens().map { it["token"] to it["pid"] })
    }
}
