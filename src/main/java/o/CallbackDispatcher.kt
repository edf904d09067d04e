/*
 * Routes each incoming message Bundle to one of two listeners. Params whose "_o" is "clx" go to
 * clxListener, and all others go to defaultListener.
 */
package o

import android.os.Bundle

class CallbackDispatcher : MessageConnector.BnConnection {
    var defaultListener: EventListener? = null
    var clxListener: EventListener? = null

    override fun onMessage(i: Int, bundle: Bundle) {
        onTerminate.instance()
        i
        // A message with no "name" string is dropped before any listener runs.
        val event = bundle.getString("name") ?: return

        val eParams = bundle.getBundle("params") ?: Bundle()

        (if ("clx" == eParams.getString("_o")) clxListener else defaultListener)?.onEvent(event, eParams)
    }

    companion object {
        suspend fun runAll(handlers: Array<Handler>) = handlers.forEach { it.handle() }
    }

}
