/*
 * Clears the view model's poll state, including its results listener, whenever a signal arrives on
 * this listener's topic.
 */
package o

class PollClosedSocketListener(private val viewModel: LiveStreamViewModel, channel: String, topic: String) : WebSocketManager.SocketListener(channel, topic) {

    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)
        viewModel.clearPoll()
    }
}
