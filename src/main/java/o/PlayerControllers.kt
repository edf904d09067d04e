package o

import androidx.fragment.app.Fragment

/**
 * The player of each screen that plays media, kept by the screen's fragment tag so that it
 * outlives the screen's recreation (e.g. a rotation).
 */
object PlayerControllers {
    private val controllers = HashMap<String, PlaybackManager>()

    @JvmStatic
    fun of(fragment: Fragment): PlaybackManager {
        val key = fragment.tag ?: fragment.id.toString()
        return controllers.getOrPut(key) { PlaybackManager(fragment.requireContext().applicationContext, Injection.okHttpClient) }
    }
}
