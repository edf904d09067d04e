package o

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The app-wide scope whose coroutines run on the main thread (block views load into it). */
object AppScopes {
    @JvmStatic
    val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
