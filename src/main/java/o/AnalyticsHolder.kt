/*
 * Builds the holder lazily, with double-checked locking on the volatile instance field.
 */
package o

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Holds the app's one FirebaseAnalytics, made on first use. */
class AnalyticsHolder private constructor(@JvmField val analytics: FirebaseAnalytics) {

    companion object {
        @Volatile
        private var instance: AnalyticsHolder? = null

        @JvmStatic
        fun get(context: Context): AnalyticsHolder = instance ?: synchronized(this) {
            // Passes the application context rather than the caller's context, such as an
            // activity.
            instance ?: AnalyticsHolder(FirebaseAnalytics.getInstance(context.applicationContext)).also { instance = it }
        }
    }
}
