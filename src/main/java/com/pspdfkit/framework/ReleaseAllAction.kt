package com.pspdfkit.framework

import o.JsonSetter

// Calls RemoteActionCompatParcelizer() on every item of the owner.
internal class ReleaseAllAction(private val instance: ActionOwner) : () -> Unit {
    override fun invoke() {
        // Items are handled one by one, in the order getItems returns them.
        ActionOwner.getItems(instance).forEach(JsonSetter.Value.read::RemoteActionCompatParcelizer)
    }
}
