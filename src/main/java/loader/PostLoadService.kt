package loader

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.App

/**
 * Lets the screens know that a freshly loaded event's data is in place.
 */
class PostLoadService private constructor() {

    fun start() {
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(Intent("event_data_replicated_and_calculated"))
    }

    companion object {
        @JvmStatic
        val instance = PostLoadService()
    }
}
