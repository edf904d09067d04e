package o

import android.content.Context
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import okhttp3.OkHttpClient

class Repository(context: Context, okHttpClient: OkHttpClient) {
    val controller: PlaybackManager = PlaybackManager(context, okHttpClient)
    private val controllers: HashMap<String, PlaybackManager> = HashMap()

    companion object {
        @JvmStatic
        val objectMapper = lazy { jacksonObjectMapper() }
        var instance: Repository? = null

        // Throws IllegalStateException until instance has been assigned.
        @JvmStatic
        fun controller(): PlaybackManager = instance?.controller
            ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
    }

    /**
     * Resets the main player and every cached one (their current media is forgotten and the players
     * released); the cached entries stay in the map.
     */
    fun reset() {
        controller.reset()
        controllers.forEach {
            it.value.reset()
        }
    }
}
