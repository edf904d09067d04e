package o

import kotlinx.coroutines.launch

/** Reloads the active event from the database when the app comes in foreground or goes in background. */
class RefreshManager private constructor() {

    fun refresh() {
        Injection.scope.launch {
            Injection.repository().loadActiveEvent()
        }
    }

    companion object {
        @JvmStatic
        val instance: RefreshManager by lazy { RefreshManager() }
    }
}
