package o

import com.prirero.android.ui.diagnostics.Destination

/** What a diagnostics command came to. */
sealed class ActionResult {
    class Failure(val message: String) : ActionResult()
    class Navigate(val destination: Destination) : ActionResult()
    object Done : ActionResult()
    object Loading : ActionResult()
}
