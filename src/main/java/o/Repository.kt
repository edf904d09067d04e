package o

import android.content.Context
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import okhttp3.OkHttpClient

class Repository(context: Context, okHttpClient: OkHttpClient) {
    val controller: Controller = Controller(context, okHttpClient)
    private val controllers: HashMap<String, Controller> = HashMap()

    companion object {
        @JvmStatic
        val objectMapper = lazy { jacksonObjectMapper() }
        var instance: Repository? = null

        // Throws IllegalStateException until instance has been assigned.
        @JvmStatic
        fun controller(): Controller = instance?.controller
            ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
    }

    /**
     * Clears the session and runs cleanup on the main controller and every cached one; the cached
     * entries stay in the map.
     */
    fun reset() {
        controller.apply {
            session = null
            cleanup()
        }
        controllers.forEach {
            it.value.apply {
                session = null
                cleanup()
            }
        }
    }
}
