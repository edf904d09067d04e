/*
 * Turns UI commands into one-shot ActionResult events on a shared flow and exposes the
 * repository's outputs as items. handle dispatches on the command's type. Value and flag commands
 * go through repository.onValueChanged, whose Boolean picks between a key-specific message and a
 * generic error. Key commands map to navigation, completion, a coroutine that reports loading, or
 * a rejection. A repository refresh is requested once, at construction.
 */
package o

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirero.android.ui.diagnostics.Destination
import com.prirero.android.ui.diagnostics.DiagnosticsKey
import com.prirero.android.ui.diagnostics.DiagnosticsKey.AppSettings
import com.prirero.android.ui.diagnostics.DiagnosticsKey.CreateDeviceStatusDoc
import com.prirero.android.ui.diagnostics.DiagnosticsKey.DisableAppLock
import com.prirero.android.ui.diagnostics.DiagnosticsKey.EnableDebugging
import com.prirero.android.ui.diagnostics.DiagnosticsKey.ReloadNotifications
import core.DiagnosticsOutputDecorator
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Handles diagnostics commands and emits their results.
 */
class DiagnosticsViewModel(
    private val repository: DiagnosticsOutputDecorator = DiagnosticsOutputDecorator()
) : ViewModel() {

    /**
     * No replay, so results sent with no collector are lost; the single extra slot holds one value
     * for a slow collector, and tryEmit drops anything beyond that rather than suspend.
     */
    private val mutableResults = MutableSharedFlow<ActionResult>(extraBufferCapacity = 1)

    val results = mutableResults.asSharedFlow()

    val items = repository.observeOutputs()

    init {
        // Runs once per instance, after results and items are initialised.
        repository.refresh()
    }

    fun handle(command: Command) {
        when (command) {
            is KeyedCommand -> handleKeyed(command)
            is KeyCommand -> handleKeyCommand(command)
            is FlagCommand -> handleFlagged(command)
        }
    }

    private fun handleKeyed(command: KeyedCommand) {
        if (repository.onValueChanged(key =  command.key, value = command.value)) {
            val message = message(command.key)

            // Keys without a message emit nothing when the change succeeds.
            if (message != null) {
                mutableResults.tryEmit(ActionResult.Failure(message))
            }
        } else mutableResults.tryEmit(ActionResult.Failure("Unknown error"))
    }

    private fun handleKeyCommand(command: KeyCommand) {
        when (val key = command.key) {
            AppSettings -> mutableResults.tryEmit(ActionResult.Navigate(Destination.Settings))

            ReloadNotifications -> mutableResults.tryEmit(ActionResult.Done)

            // Uses emit in viewModelScope, so Loading and then the message are delivered in order,
            // suspending while the buffer is full; the job is cancelled when the ViewModel is
            // cleared.
            CreateDeviceStatusDoc -> viewModelScope.launch {
                mutableResults.emit(ActionResult.Loading)

                val message = message(key)

                if (message != null) {
                    mutableResults.emit(ActionResult.Failure(message))
                }
            }

            else -> {
                // Any other key, e.g. DisableAppLock sent as a KeyCommand, ends here.
                mutableResults.tryEmit(ActionResult.Failure("Operation not supported"))
            }
        }
    }

    private fun handleFlagged(command: FlagCommand) {
        // Same outcome rules as handleKeyed, but passes the Boolean flag.
        if (repository.onValueChanged(command.key, value = command.flag)) {
            val message = message(command.key)

            if (message != null) {
                mutableResults.tryEmit(ActionResult.Failure(message))
            }
        } else {
            mutableResults.tryEmit(ActionResult.Failure("Unknown error"))
        }
    }

    private companion object {

        /**
         * Keys not listed give null, so callers emit no message for them.
         */
        fun message(key: DiagnosticsKey) = when (key) {
            DisableAppLock -> "Please close the app to apply the changes"
            CreateDeviceStatusDoc ->  "Creating new DeviceStatus document..."
            EnableDebugging ->  "Restart the app to see the changes"
            else -> null
        }
    }
}
