/*
 * Sync event that reports a failure as a numeric code and message.
 */
package com.prirero.android.fragments.sync.data

data class ErrorSync(val errorCode: Int, val message: String) : SyncEvent() {
    override val type: SyncEventType
        get() = SyncEventType.ERROR
}
