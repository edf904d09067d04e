package o

import android.content.Context

/** Holds the app's media player; [setup] creates it, [release] frees the player when the app goes in background. */
class AppRepository private constructor(context: Context) {
    private val playback = lazy { PlaybackManager(context, Injection.okHttpClient) }
    val playbackManager by playback

    fun release() {
        if (playback.isInitialized()) {
            playbackManager.release()
        }
    }

    companion object {
        @JvmStatic
        var instance: AppRepository? = null
            private set

        @JvmStatic
        fun setup(context: Context) {
            if (instance == null) {
                instance = AppRepository(context.applicationContext)
            }
        }
    }
}
