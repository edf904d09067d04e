package o

import android.content.pm.ApplicationInfo

/**
 * Whether the debugging features are on: they are in a debuggable build.
 */
object FeatureSwitch {
    @JvmStatic
    fun isEnabled(): Boolean = (App.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
