package o

import androidx.compose.material.SnackbarDuration
import com.prirero.android.models.DeviceStatus

/**
 * Turns each model event into a UI action: a short snackbar, result handling, a status document
 * refresh or a service trigger.
 */
class DeviceStatusCollector(
    private val holder: ComposableItemHolder,
    private val activity: DiagnosticsViewModel
) : EventCollector<DiagnosticsEvent> {

    override suspend fun emit(value: DiagnosticsEvent) {
        when (value) {
            is MessageEvent -> {
                holder.snackbarHost.show(value.message, null, SnackbarDuration.Short)
            }
            is ResultEvent -> {
                DiagnosticsViewModel.handleResult(activity, value.result)
            }
            RefreshStatusEvent -> {
                DeviceStatus.updateDeviceStatusDocument()
            }
            TriggerServiceEvent -> {
                DiagnosticsService.instance().value.trigger()
            }
        }
    }
}
