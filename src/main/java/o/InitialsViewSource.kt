package o

import android.content.Context
import com.google.firebase.FirebaseApp

// Was nested in InitialsView (a Firebase component provider bundled into that file); it waits on
// ServiceProvider, AppInfo and ComponentType, so it stays out of the build.
/**
 * Each get builds a new AppInfo; nothing is cached.
 */
class Source(private val app: FirebaseApp, private val context: Context) : ServiceProvider<AppInfo> {
    override fun get(): AppInfo {
        val appKey = app.write()
        app.RemoteActionCompatParcelizer.read(ComponentType::class.java)
        return AppInfo(context, appKey)
    }
}
