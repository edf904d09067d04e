package o

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/** Runs the sync work in [scope]; [stopSync] cancels what is running when the app goes in background. */
class SyncManager {
    private val job = SupervisorJob()
    val scope = CoroutineScope(Dispatchers.IO + job)

    fun stopSync() {
        job.cancelChildren()
    }
}
