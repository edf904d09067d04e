package o

// Queues the signal while the buffer's callback is still pending, then forwards it
class SyncedSignalCallback(private val buffer: SignalStream.SignalBuffer): SignalCallback {
    override fun onSignal(signal: Signal) {
        // Checking the callback and queueing the signal happen under one lock on the buffer.
        synchronized(buffer) {
            if (buffer.callback is PendingCallback) {
                buffer.pending.add(signal)
            }
            buffer.callback.onSignal(signal)
        }
    }
}
