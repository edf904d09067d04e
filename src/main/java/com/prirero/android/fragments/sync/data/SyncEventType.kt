/*
 * The kinds of sync event that SyncFragment's observer switches on.
 */
package com.prirero.android.fragments.sync.data

enum class SyncEventType {
    START_ACTIVATION,
    EVENT_LOADING,
    EVENT_LOADING_COMPLETE,
    ERROR,
    UNKNOWN
}
