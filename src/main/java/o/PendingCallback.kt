package o

/** A buffer's callback while it is still pending; SyncedSignalCallback queues signals then. */
interface PendingCallback : SignalCallback
