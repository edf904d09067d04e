package common

import o.App
import o.Injection

/** Makes what a job needs ready when the system starts the app's process for the job. */
class JobSupport private constructor() {

    /** The app's services are built on first use; the default notification channel is the app's. */
    fun initialize() {
        Injection.repository()
        App.instance.getDefaultChannelId()
    }

    companion object {
        @JvmStatic
        val instance = JobSupport()
    }
}
