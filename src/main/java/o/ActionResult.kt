package o

import com.prirero.android.ui.diagnostics.Destination

/**
 * What a diagnostics command came to; the screen's DeviceStatusCollector acts on each: a message to show, a
 * screen to open, done (the local notifications are reloaded), loading (the device status document is sent).
 */
sealed class ActionResult {
    class Failure(val message: String) : ActionResult()
    class Navigate(val destination: Destination) : ActionResult()
    object Done : ActionResult()
    object Loading : ActionResult()
}
