/*
 * Process-wide singleton holding two flags for a sync launch. The setters return the same object,
 * so calls chain, and the values persist until they are overwritten.
 */
package com.prirero.android.fragments.sync.data

object SyncParams {
    private var invitation = false
    private var openFromEventList = false

    fun openedFromEventList(isOpenFromEventList : Boolean): SyncParams {
        this.openFromEventList = isOpenFromEventList
        return this
    }

    fun isAnInvitation(isInvitation : Boolean): SyncParams {
        this.invitation = isInvitation
        return this
    }

    fun isOpenedFromTheEventList(): Boolean = openFromEventList

    fun isInvitation(): Boolean = invitation
}
