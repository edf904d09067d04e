/*
 * When invoked, calls onChange on each listener the host returns, cast to ChangeNotifier.Listener.
 */
package com.pspdfkit.framework

import shared.ChangeNotifier

internal class ListenerNotifier(private val status : AnnotationToolHost) : () -> Unit{
    override fun invoke() {
        for (listener in AnnotationToolHost.getListeners(status)) {
            (listener as ChangeNotifier.Listener).onChange()
        }
    }
}
