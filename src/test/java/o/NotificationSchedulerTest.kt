package o

import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.PersistableBundle
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.services.job.PrireRoJobService
import com.prirero.copaa17.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.EventServer

/** Activating an event schedules its coming notifications; the job service shows one when its job runs. */
@RunWith(RobolectricTestRunner::class)
class NotificationSchedulerTest {
    private lateinit var server: EventServer

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    @Before
    fun setUp() {
        server = EventServer.start(0)
        ApiUrls.setBaseUrl(server.url())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun comingNotificationsAreScheduledAndShown() {
        val now = System.currentTimeMillis() / 1000
        val event = server.state.eventByShortCode("HBR")
        event.collections["notifications"] = mutableListOf(
            mutableMapOf<String, Any>("delivery_mode" to "schedule", "status" to "scheduled", "title" to "Ferry leaves",
                "body" to "Pier 4 in ten minutes", "timestamp" to now + 600),
            mutableMapOf<String, Any>("delivery_mode" to "schedule", "status" to "scheduled", "title" to "Breakfast",
                "body" to "Served", "timestamp" to now - 600),
            mutableMapOf<String, Any>("delivery_mode" to "push", "title" to "Sent by push", "timestamp" to now + 900))

        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val directions = SyncFragment.toDirections("HBR7Q2", null, null)
            host.navController.navigate(directions.actionId, directions.arguments)

            val scheduler = App.instance.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val deadline = System.currentTimeMillis() + 20_000
            while (scheduler.allPendingJobs.isEmpty() && System.currentTimeMillis() < deadline) {
                // Opening the event's home screen (another part's) may fail here; the scheduling does not wait for it.
                runCatching { ShadowLooper.idleMainLooper() }
                Thread.sleep(20)
            }
            val jobs = scheduler.allPendingJobs
            assertEquals(listOf("Ferry leaves"), jobs.map { it.extras.getString("title") })

            val service = Robolectric.buildService(PrireRoJobService::class.java).create().get()
            service.onStartJob(parametersOf(jobs.single()))
            val shown = shadowOf(App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            assertEquals(listOf("Pier 4 in ten minutes"), shown.map { shadowOf(it).contentText.toString() })
        }
    }

    /** The parameters the system hands a job: its id and extras (the rest left empty). */
    private fun parametersOf(job: JobInfo): JobParameters {
        val constructor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
        constructor.isAccessible = true
        val args = constructor.parameterTypes.map {
            when (it) {
                PersistableBundle::class.java -> job.extras
                Int::class.javaPrimitiveType -> job.id
                Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        }
        return constructor.newInstance(*args.toTypedArray()) as JobParameters
    }
}
