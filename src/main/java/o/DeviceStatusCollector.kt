/*
 * Reacts to each action result collected from a flow. A failure shows its message in a short
 * snackbar, and a navigation result passes its destination to the activity. Loading updates the
 * device status document, and done refreshes notifications through the lazily created scheduler
 * instance.
 */
package o

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import com.prirero.android.models.DeviceStatus
import kotlinx.coroutines.flow.FlowCollector

class DeviceStatusCollector(
    private val holder: ScaffoldState,
    private val activity: SignInActivity
) : FlowCollector<ActionResult> {

    /**
     * Suspends until the chosen branch's call returns, so the next value is handled only after
     * this one.
     */
    override suspend fun emit(value: ActionResult) {
        when (value) {
            is ActionResult.Failure -> {
                holder.snackbarHostState.showSnackbar(value.message, null, SnackbarDuration.Short)
            }
            is ActionResult.Navigate -> {
                activity.handleResult(value.destination)
            }
            ActionResult.Loading -> {
                DeviceStatus.updateDeviceStatusDocument()
            }
            ActionResult.Done -> {
                NotificationScheduler.lazyInstance().value.refreshNotifications()
            }
        }
    }
}
