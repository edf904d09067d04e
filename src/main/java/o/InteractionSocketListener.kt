/*
 * Turns interaction signals into Interaction objects for the view model, posting both the
 * interaction and its participant list, and reloads the interaction after the socket reconnects.
 */
package o

import androidx.lifecycle.viewModelScope
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch

class InteractionSocketListener(private val viewModel: LiveStreamViewModel, channel: String, topic: String) : WebSocketManager.SocketListener(channel, topic) {
    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)
        try {
            val interaction = ObjectMapperFactory.getObjectMapper().convertValue(signal, InteractionTypeReference())
            viewModel.interactionSource.postValue(interaction)
            // Missing viewers or participants give an empty list, not null.
            viewModel.participantsSource.postValue(interaction.viewers?.participants ?: listOf())
        } catch (e: Exception) {
            // A signal that fails to convert is reported and changes neither value.
            LiveStreamViewModel.reportError(e)
        }

    }

    override fun onSignalReconnected() {
        super.onSignalReconnected()
        viewModel.viewModelScope.launch {
            // Waits a random 0 to 5000 ms before loading.
            viewModel.loadInteraction(5000L)
        }
    }
}
