/*
 * Passes each poll signal to onPollSignal for parsing. After a reconnect it reloads the initial
 * state, which carries the current poll, after a random wait of up to 5 s.
 */
package o

class PollSocketListener(private val viewModel: LiveStreamViewModel, channel: String, topic: String) : WebSocketManager.SocketListener(channel, topic) {

    override fun onSignalReceived(data: Map<String, Any>) {
        super.onSignalReceived(data)
        viewModel.onPollSignal(data)
    }

    override fun onSignalReconnected() {
        super.onSignalReconnected()
        viewModel.fetchInitialState(5000L)
    }
}
