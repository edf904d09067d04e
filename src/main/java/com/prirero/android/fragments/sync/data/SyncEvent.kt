package com.prirero.android.fragments.sync.data

/**
 * Sync event that is handed out only once, unless it is a flood action.
 */
sealed class SyncEvent(private val isFloodAction : Boolean = false) {

    var hasBeenHandled = false
        private set

    open val type : SyncEventType = SyncEventType.UNKNOWN

    /**
     * Returns this event on the first call and null afterwards, except for a flood action, which
     * is returned every time.
     */
    fun getContentIfNotHandled(): SyncEvent? =
            if (hasBeenHandled && !isFloodAction) {
                null
            } else {
                hasBeenHandled = true
                this
            }

    fun peekContent(): SyncEvent = this
}
