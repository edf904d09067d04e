package app

import androidx.compose.foundation.MutatePriority

/**
 * Runs blocks of work in a [MutationScope] at a given [MutatePriority].
 */
internal interface PriorityMutator {
    /**
     * Runs [block] with a [MutationScope] receiver at the given [priority].
     */
    suspend fun mutate(priority: MutatePriority, block: suspend MutationScope.() -> Unit)

    /**
     * Removes [listener] from its registry, then notifies it and its callback of [mode].
     */
    class ListenerRemover() : Runnable {
        lateinit var listener: RegisteredListener
        lateinit var mode: ListenerEvent

        constructor(listener: RegisteredListener, mode: ListenerEvent) : this() {
            this.listener = listener
            this.mode = mode
        }

        override fun run() {
            val menu = listener.registry
            // Both removals share the registry lock, so code holding it never sees the listener in
            // only one collection.
            synchronized(menu.itemReceiverLock) {
                menu.listeners.remove(listener)
                menu.pending.remove(listener)
            }
            // Notifications run after the lock is released, so callbacks never run while holding
            // itemReceiverLock.
            listener.onRemoved(mode)
            listener.callback.onItemReceived(mode)
        }
    }
}
