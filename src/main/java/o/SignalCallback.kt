package o

/** Told of each signal, as SyncedSignalCallback is. */
interface SignalCallback {
    fun onSignal(signal: Signal)
}
