package o

import java.util.concurrent.ConcurrentHashMap

/** State the screens publish for the rest of the app, such as the live session on show and its id. */
class LayoutStateHolder private constructor() {

    val appState = AppStateParams()

    class AppStateParams {
        val params: MutableMap<String, String> = ConcurrentHashMap()
    }

    companion object {
        private val instance = LayoutStateHolder()

        @JvmStatic
        fun get(): LayoutStateHolder = instance
    }
}
