/*
 * Gives app-wide static helpers backed by the Application instance and follows the lifecycle of
 * PrireRoActivity only. The first access to the object registers lifecycle callbacks. When that
 * activity stops or saves its state, they call onVisibilityLost. When it is destroyed, they call
 * onTerminated and then empty the shared listener list, which clearListeners can also empty on
 * demand. whenHeightKnown holds a callback back until a view is about to draw, when its laid-out
 * height is known.
 */
package o

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentManager
import com.prirero.android.PrireRoActivity
import java.util.LinkedList

/**
 * Holds app-wide helpers and clears [appVisibleListeners] when the main activity is destroyed.
 */
object AppVisibilityTracker {

    private val appVisibleListeners: LinkedList<Any> = LinkedList()
    /**
     * Declared before the init block so it is already set when the callbacks are registered, since
     * property initializers and init run in source order.
     */
    private val app: Application = App.instance
    private val TAG = "CouchTyper"
    /**
     * Read once when the object is first initialized, so later changes to the switch are not seen
     * here.
     */
    @JvmStatic
    val enabled = FeatureSwitch.isEnabled()


    @JvmStatic
    fun appPackageName(): String = app.packageName

    /** The app's version name, as its manifest gives it. */
    @JvmStatic
    fun appVersion(): String = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""

    init {
        // Events from activities other than PrireRoActivity are ignored.
        app.registerActivityLifecycleCallbacks(object : SimpleActivityCallbacks() {
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {
                if (activity is PrireRoActivity) {
                    onVisibilityLost()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity is PrireRoActivity) {
                    onVisibilityLost()
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is PrireRoActivity) {
                    onTerminated()
                    // Runs after onTerminated, so the listeners are still present while that hook
                    // runs.
                    appVisibleListeners.clear()
                }
            }
        })
    }

    /**
     * Called when the main activity is destroyed; currently does nothing.
     */
    @JvmStatic
    fun onTerminated() {

    }

    /**
     * Called when the main activity is stopped or saves its state; currently does nothing.
     */
    @JvmStatic
    fun onVisibilityLost() {

    }

    /**
     * Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, yields false.
     */
    @JvmStatic
    fun hasPermission(permissionToCheck: String) = PermissionHelper.checkPermission(app, permissionToCheck) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun whenHeightKnown(v: View?, callBack: SizeCallback) {
        // A null view adds no listener and only logs, so callBack is never invoked.
        v?.let { view ->
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val viewHeight = view.height
                    // The listener removes itself before calling back, so the callback fires only
                    // once, on the first pre-draw after registration.
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    callBack.onHeight(viewHeight)
                    // Returning false cancels the current drawing pass.
                    return false
                }
            })
        } ?: AppLog.logInfo(TAG, "Unable to perform action after view creation since it's null")
    }

    /**
     * A callback for getting a views height.
     *
     * @see [whenHeightKnown]
     */
    interface SizeCallback {
        fun onHeight(height: Int)
    }

    /**
     * Removes every listener from [appVisibleListeners].
     */
    @JvmStatic
    fun clearListeners(supportFragmentManager: FragmentManager) {
        try {
            // Removal goes through the iterator. An exception partway through leaves the remaining
            // listeners in place and is reported with the calling thread's name as a custom key.
            val ite = appVisibleListeners.iterator()
            while (ite.hasNext()) {
                ite.next()
                ite.remove()
            }
        } catch (e: Exception) {
            val debugState = CrashReporter.getInstance()
            val reason = Thread.currentThread().name
            debugState.core.metadata.setCustomKey("appVisibleListeners-thread", reason)
            CrashReporter.getInstance().recordException(e)
        }
    }
    
    /**
     * No-op defaults let a subclass override only the lifecycle events it needs.
     */
    abstract class SimpleActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    val version: String
        get() = "2.5.1+1"

}
