package com.prirero.android.fragments.sync.data

/**
 * Signals that the event is being joined and loaded.
 */
class EventLoadingSync : SyncEvent() {
    override val type: SyncEventType
        get() = SyncEventType.EVENT_LOADING
}
