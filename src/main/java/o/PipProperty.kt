/*
 * Holds a picture-in-picture duration, a state and optional analytics params as mutable fields.
 */
package o

import android.os.Bundle
import com.prirero.android.utils.analytics.events.PictureInPictureEvent

data class PipProperty(
    @JvmField var duration: Long,
    @JvmField var state: PictureInPictureEvent.State,
    @JvmField var analyticsParams: MutableMap<String, Any>?): BaseProperty() {

    class AnalyticsReporter(private val logger: AnalyticsEventLogger): AnalyticsEventListener {
        override fun onEvent(event: String?, params: Bundle?) {
            // Forwards every event and bundle unchanged to the logger, with "clx" as the first
            // argument.
            logger.logEvent("clx", event, params)
        }
    }
}
