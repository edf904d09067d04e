/*
 * Fetches all of the active event's notifications through an app script and keeps those whose
 * delivery_mode is "schedule". It then turns each one into a JobScheduler job that starts
 * PrireRoJobService at the notification's time. refreshNotifications runs on the injected scope
 * and cancels all pending jobs before handing the list to scheduleNotifications. That method
 * unwraps entries carrying several local notifications and passes each map to
 * scheduleNotification. Job ids come from a per-instance counter, and the companion exposes one
 * lazily created instance.
 */
package o

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import app.MustacheHelper
import com.prirero.android.api.PrireRoApi
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.services.job.JobKindType
import com.prirero.android.services.job.PrireRoJobService
import com.prirero.android.utils.RenderValues
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class NotificationScheduler private constructor(
    private val repository: PrireRoRepository,
    private val scope: CoroutineScope,
    scriptExecutor: AppScriptsExecutor
) {

    constructor() : this(
        Injection.repository(),
        Injection.scope,
        Injection.appScriptsExecutor
    )

    val appScriptsExecutor: AppScriptsExecutor = scriptExecutor

    val notificationHelper: NotificationHelper = NotificationHelper.InstanceHolder.getInstance()
    /**
     * Incremented once per scheduled job and never reset by cancelAll, so ids keep growing across
     * refreshes.
     */
    private var nextJobId = 1

    fun refreshNotifications() {
        // With no active event nothing is fetched or cancelled, so existing jobs stay in place.
        if (!repository.hasActiveEvent()) return

        scope.launch {
            val appScriptInfo = AppScriptInfo(
                "notifications/get-all-notifications",
                mapOf("includeFutureNotifications" to true)
            )
            val rawNotifications = appScriptsExecutor
                .executeAppScriptFlow<List<Map<String, Any?>>>(appScriptInfo)
                .firstOrNull() ?: return@launch

            val scheduledNotifications = rawNotifications.filter {
                "schedule" == it["delivery_mode"]
            }

            // The manufacturer match ignores case, and the cap keeps the first 400 scheduled
            // entries in list order.
            val notifications = if ("samsung".equals(Build.MANUFACTURER, true)
                && scheduledNotifications.size > 400) {
                scheduledNotifications.subList(0, 400) // cap the number of jobs scheduled on Samsung devices
            } else {
                scheduledNotifications
            }

            // Cancelling before rescheduling stops a repeated refresh from creating duplicate jobs
            // for the same notification.
            cancelAll(App.instance) // Remove any pending
            scheduleNotifications(App.instance, notifications)
        }
    }

    fun scheduleNotifications(
        context: Context,
        rawNotifications: List<Map<String, Any?>>
    ) {
        for (rawNotification in rawNotifications) {
            // a single entry may carry one or several local notifications
            if (rawNotification.containsKey(PrireRoApi.FpType.LocalNotification.notificationsKey)) {
                val fpLocalNotifications = rawNotification[
                    PrireRoApi.FpType.LocalNotification.notificationsKey]
                var ln: List<MutableMap<String, Any?>>
                // The value may be null (nothing to schedule), a list of maps, or a single map
                // that is wrapped in a one-element list. The casts are not checked.
                when (fpLocalNotifications) {
                    null -> ln = emptyList()
                    is List<*> -> ln =
                        fpLocalNotifications as List<MutableMap<String, Any?>>
                    else -> {
                        ln =
                            listOf(fpLocalNotifications as MutableMap<String, Any?>)
                    }
                }
                for (rn in ln) {
                    scheduleNotification(context, rn)
                }
            } else {
                scheduleNotification(
                    context,
                    rawNotification.toMutableMap() // copy map
                )
            }
        }
    }


    private fun scheduleNotification(context: Context,
                                     params: MutableMap<String, Any?>) {

        val notificationTime = System.currentTimeMillis()
        val scheduleDate =
            CouchTyper.toLong(params["timestamp"]) ?:
            return logMessage("Unable to schedule notifications with no notify_date")
        // The timestamp is read in seconds, so 1700000000 becomes 1700000000000 milliseconds.
        val timestamp = TimeUnit.SECONDS.toMillis(scheduleDate.toInt().toLong())

        // Past times are skipped. A timestamp equal to now is still scheduled, with zero latency.
        if (notificationTime > timestamp) {
            logMessage("Notification expired or no information available, skipping ... ")
            return
        }

        // The active event's eid and pid are written into every map, so they travel with the job
        // extras.
        if (!Injection.repository().hasActiveEvent()) return

        val activeEvent = Injection.repository().activeEvent
        params["eid"] = activeEvent.eid
        params["pid"] = activeEvent.pid

        // The title is rendered as a Mustache template against RenderValues. For the subtitle, the
        // first non-null of subtitle, body and text is rendered and always stored under subtitle.
        RenderValues().let {
            if (params["title"] != null) {
                params["title"] =
                    MustacheHelper.execute(params["title"] as String, it)
            }
            val subtitle =
                params["subtitle"] ?:
                params["body"] ?:
                params["text"]

            if (subtitle != null) {
                params["subtitle"] =
                    MustacheHelper.execute(subtitle as String, it)
            }
        }


        val notification = ScheduledNotification(
            params.toMap()
        )

        // Example: a notification ten minutes ahead gives a latency of 600000, so the job may run
        // between 600000 and 660000 milliseconds from now.
        val latency = timestamp - notificationTime
        val jobServiceComponent     = ComponentName(context, PrireRoJobService::class.java)

        val jobInfo = JobInfo.Builder(nextJobId++, jobServiceComponent)

        val extras = PersistableBundle().also {
            it.putString("status", notification.status)
            it.putString("eid", notification.eid)
            it.putString("pid", notification.pid)
            it.putString("title", notification.title)
            it.putString("subtitle", notification.subtitle)
            it.putInt("sound", 1)
            it.putInt("vibrate", 1)
            it.putInt("led", 1)
            it.putStringArray("urls", notification.urls)
            notification.timestamp?.let { ts ->
                it.putInt("timestamp", ts.toInt())
            }
            // JOB_KIND lets PrireRoJobService tell notification jobs apart from its other job
            // kinds.
            it.putInt("JOB_KIND", JobKindType.NOTIFICATION.value)
        }

        jobInfo
            .setExtras(extras)
            .setMinimumLatency(latency)
            .setOverrideDeadline(latency + 60000)

        val jobScheduler =
            context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.schedule(jobInfo.build())
    }


    companion object {

        /**
         * The lazy holder gives instance() the same scheduler on every call, so all callers share
         * one job-id counter.
         */
        private val lazyHolder = lazy { NotificationScheduler() }

        fun lazyInstance() = lazyHolder

        fun instance() = lazyHolder.value

        /**
         * Clears every job this app has scheduled, including jobs that are not notifications.
         */
        fun cancelAll(context: Context) {

            val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.cancelAll()
        }

        fun logMessage(string: String) {
            AppLogger.log(string)
        }
    }
}
