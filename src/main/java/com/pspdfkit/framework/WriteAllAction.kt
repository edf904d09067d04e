package com.pspdfkit.framework

import o.JsonSetter

// Calls write() on every item of the owner.
internal class WriteAllAction(private val instance: ActionOwner) : () -> Unit {
    override fun invoke() {
        // Items are written one by one, in the order getItems returns them.
        ActionOwner.getItems(instance).forEach(JsonSetter.Value.read::write)
    }
}
