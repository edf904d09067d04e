package loader

import o.App

/**
 * What the app knows of the loaded event outside it: the user agent it calls with and the event's
 * navs, which screens look up by id.
 */
class AppState private constructor() {

    fun userAgent(): String = App.instance.userAgent

    fun setNavs(navs: Map<String, Map<String, Any>>) {
        App.instance.navDocs().apply {
            clear()
            putAll(navs)
        }
    }

    companion object {
        private val instance = AppState()

        @JvmStatic
        fun getInstance(): AppState = instance

        /** Ready once a loaded event's navs are in: app scripts can run in it. */
        @JvmStatic
        fun isReady(): Boolean = App.instance.navDocs().isNotEmpty()
    }
}
