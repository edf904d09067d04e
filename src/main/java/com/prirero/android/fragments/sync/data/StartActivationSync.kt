package com.prirero.android.fragments.sync.data

/**
 * Signals that the activation of a code has started.
 */
class StartActivationSync : SyncEvent() {
    override val type: SyncEventType
        get() = SyncEventType.START_ACTIVATION
}
