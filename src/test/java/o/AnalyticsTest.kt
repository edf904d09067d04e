package o

import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsItsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's analytics while an event is active: the tracker hands its events to Mixpanel under the event's token,
 * and nothing for a participant who asked not to be tracked.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest : StartsItsServer() {

    private val process get() = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    /** The event's Mixpanel token; the device is offline, so Mixpanel keeps what it is given and sends nothing. */
    @Before
    fun setUp() {
        @Suppress("UNCHECKED_CAST")
        (server.state.events["ev-harbor-2027"]!!.data["settings"] as MutableMap<String, Any>)["mixpanel_token"] = TOKEN
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    /** The app goes to the foreground and back, as the process lifecycle reports it (Robolectric makes no androidx-startup provider, so the test reports it). */
    private fun foregroundAndBack() {
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /** The names of the app's events Mixpanel queued for the token (its own queue, the "mixpanel" database; its automatic events start with $). */
    private fun queued(): List<String> {
        val file = RuntimeEnvironment.getApplication().getDatabasePath("mixpanel")
        if (!file.exists()) return emptyList()
        return SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT data FROM events WHERE token = ?", arrayOf(TOKEN)).use { rows ->
                generateSequence { if (rows.moveToNext()) org.json.JSONObject(rows.getString(0)).getString("event") else null }.filterNot { it.startsWith("$") }.toList()
            }
        }
    }

    @Test
    fun aParticipantsUsageGoesToMixpanelUnderTheEventsToken() = InstalledEvent.started(server, install = false) {
        InstalledEvent.join("HBR7Q2")
        foregroundAndBack()

        InstalledEvent.waitFor { queued().isNotEmpty() }
        assertEquals(listOf(UsageEvent().name), queued())
    }

    @Test
    fun aParticipantWhoAskedNotToBeTrackedIsNot() = InstalledEvent.started(server, install = false) {
        InstalledEvent.join("HBR9K4")
        foregroundAndBack()

        // Mixpanel queues in the order it is given: once a later event of the test's own is queued, the app's would be too.
        MixpanelAPI.getInstance(activity, TOKEN, false).track("after")
        InstalledEvent.waitFor { queued().isNotEmpty() }
        assertEquals(listOf("after"), queued())
    }

    /** The process lifecycle is one for the run: the next tests' apps find it as a start leaves it, without this app's observer. */
    @After
    fun tearDown() {
        process.removeObserver(Injection.componentManager)
    }

    private companion object {
        const val TOKEN = "tok-harbor"
    }
}
