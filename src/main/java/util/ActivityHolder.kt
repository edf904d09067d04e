/*
 * Keeps a weak reference to the activity last created or resumed, replaced on each of those
 * callbacks. get returns that activity, or throws IllegalStateException once it has been collected
 * or when none was seen.
 */
package util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** The activity last resumed, for code that has no view at hand (the app registers it at start). */
class ActivityHolder private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so a finished activity can be collected; it is never cleared on destroy, only dropped
     * by the collector.
     */
    private var current = WeakReference<Activity>(null)

    fun get(): Activity = current.get() ?: throw IllegalStateException("No activity")

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        @JvmStatic
        val instance = ActivityHolder()
    }
}
