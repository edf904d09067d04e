/*
 * Runs scheduled jobs, but only the NOTIFICATION kind, read from the JOB_KIND extra, does any
 * work, and other kinds fall through untouched. For that kind, NotificationParams are built from
 * the job parameters. A valid status then leads either to URL tracking or to a notification built
 * through NotificationHelper, with optional sound, vibration and lights, which is then posted. All
 * work happens synchronously inside onStartJob.
 */
package com.prirero.android.services.job

import android.app.job.JobParameters
import android.app.job.JobService
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Bundle
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.TargetEventInfo
import common.FilterContext
import common.JobLog
import common.JobSupport
import common.NotificationParams
import common.UrlTracker

class PrireRoJobService : JobService() {

    init {
        JobSupport.instance.initialize()
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        val jobParams = params ?: throw RuntimeException("JobParameters are NULL!")
        val finish = false
        when (JobKindType.fromValue( jobParams.extras.getInt("JOB_KIND") )) {

            JobKindType.NOTIFICATION -> {
                JobLog.start()
                val notParams = NotificationParams( jobParams )
                // A missing status, or one equal to cancelled in any letter case, skips the
                // notification and logs a warning.
                if (notParams.status != null && !notParams.status.equals("cancelled", true)) {
                    val urls = notParams.urls.asList()
                    /**
                     * Do not show notification if no filter is set and the filter context is enabled,
                     * but track the urls instead
                     */
                    val notification = if (notParams.filter == null && FilterContext.isEnabled) {
                        UrlTracker.track(urls)
                        null
                    } else {
                        val targetEventInfo = TargetEventInfo(notParams.eventId, notParams.personId)
                        // The URLs and the event and person IDs are attached as extras only when a
                        // URL list exists; otherwise the notification carries no data.
                        val data = if (urls != null) Bundle().apply {
                            putStringArrayList("notification_urls", ArrayList(urls))
                            putString("event_id", targetEventInfo.eventId)
                            putString("person_id", targetEventInfo.personId)
                        } else null
                        val notBuilder = NotificationHelper.buildNotification(NotificationHelper.Priority.DEFAULT, notParams.title, notParams.text, data)
                        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        if (notParams.sound != null) notBuilder.setSound(defaultSoundUri)
                        // The pattern waits 200 ms, then vibrates 200 ms, pauses 200 ms and
                        // vibrates 200 ms.
                        if (notParams.vibrate != null) notBuilder.setVibrate(longArrayOf(200, 200, 200, 200))
                        // A white light blinks 200 ms on and 200 ms off.
                        if (notParams.light != null) notBuilder.setLights(Color.parseColor("#FFFFFF"), 200, 200)
                        notBuilder.build()
                    }

                    NotificationHelper.postNotification(null, notification)
                } else JobLog.warn("Notification params are not valid!")
            }
            else -> {}
        }

        // This is always false, so the system treats the job as done as soon as this method
        // returns.
        return finish
    }

    /**
     * False tells the system not to reschedule a job that is stopped early.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }
}
