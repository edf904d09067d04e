package o

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * The app's start-up holder: [init] sets up the service graph of [Injection], and [listener] is the
 * observer of the process lifecycle (the foreground and background hooks).
 */
object EventHolder {

    @JvmStatic
    fun init(app: App) {
        Injection.initInjection(app)
        AppRepository.setup(app)
    }

    private val syncManager by lazy { SyncManager() }

    @JvmStatic
    fun provideSyncManager(): SyncManager = syncManager

    @JvmStatic
    fun listener(): DefaultLifecycleObserver = Injection.componentManager
}
