package o

/** The stream whose buffer SyncedSignalCallback queues signals in while its callback is pending. */
class SignalStream {
    class SignalBuffer(@JvmField var callback: SignalCallback) {
        @JvmField
        val pending: MutableList<Signal> = ArrayList()
    }
}
