/*
 * Treats any session update signal as a cue to refetch the whole session at once. After a
 * reconnect it refetches after a random wait of up to 5 s instead.
 */
package o

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SessionSocketListener(private val viewModel: LiveStreamViewModel, channel: String, topic: String) : WebSocketManager.SocketListener(channel, topic) {
    override fun onSignalReceived(data: Map<String, Any>) {
        super.onSignalReceived(data)
        viewModel.fetchSession()
    }

    override fun onSignalReconnected() {
        super.onSignalReconnected()
        viewModel.viewModelScope.launch {
            viewModel.loadSession(5000L)
        }
    }
}
