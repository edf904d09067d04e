/*
 * Seeds three notifications on the HBR event, starts the installed event and checks that exactly
 * one job is pending, for the future scheduled notification. It then runs PrireRoJobService on
 * that job and checks the notification shown. parametersOf builds, by reflection, the
 * JobParameters the service expects.
 */
package o

import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.PersistableBundle
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.services.job.PrireRoJobService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.EventServer

/** Activating an event schedules its coming notifications; the job service shows one when its job runs. */
@RunWith(RobolectricTestRunner::class)
class NotificationSchedulerTest : StartsTheApp() {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private val server = EventServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun comingNotificationsAreScheduledAndShown() {
        // The value is in seconds, to match the timestamps below: +600 is ten minutes ahead and
        // -600 is ten minutes past.
        val now = System.currentTimeMillis() / 1000
        val event = server.state.eventByShortCode("HBR")
        // Only the first is expected as a job: the second is in the past and the third is
        // delivered by push.
        event.collections["notifications"] = mutableListOf(
            mutableMapOf<String, Any>("delivery_mode" to "schedule", "status" to "scheduled", "title" to "Ferry leaves",
                "body" to "Pier 4 in ten minutes", "timestamp" to now + 600),
            mutableMapOf<String, Any>("delivery_mode" to "schedule", "status" to "scheduled", "title" to "Breakfast",
                "body" to "Served", "timestamp" to now - 600),
            mutableMapOf<String, Any>("delivery_mode" to "push", "title" to "Sent by push", "timestamp" to now + 900))

        InstalledEvent.started(server) {
            val scheduler = App.instance.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // waitFor repeats the check until a job is pending.
            InstalledEvent.waitFor { scheduler.allPendingJobs.isNotEmpty() }
            val jobs = scheduler.allPendingJobs
            assertEquals(listOf("Ferry leaves"), jobs.map { it.extras.getString("title") })

            val service = Robolectric.buildService(PrireRoJobService::class.java).create().get()
            // single() fails unless exactly one job is pending.
            service.onStartJob(parametersOf(jobs.single()))
            val shown = shadowOf(App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            assertEquals(listOf("Pier 4 in ten minutes"), shown.map { shadowOf(it).contentText.toString() })
        }
    }

    /** The parameters the system hands a job: its id and extras (the rest left empty). */
    private fun parametersOf(job: JobInfo): JobParameters {
        val constructor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
        constructor.isAccessible = true
        // Fills each parameter by its type: PersistableBundle gets the extras, int gets the job
        // id, boolean gets false and anything else gets null. Two int parameters would both get
        // the id.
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
