/*
 * Runs a suspend callback as a FlowCollector, inside a child scope that runScoped creates for each
 * collect call.
 */
package o

import kotlinx.coroutines.CoroutineScope

class ScopedCollector<T>(
    private val callback: suspend CoroutineScope.(ValueReceiver<T>) -> Unit
) : FlowCollector<T> {

    override suspend fun collect(collector: ValueReceiver<T>) {
        return InstallerPackageResolver.runScoped { callback(this, collector) }
    }

}
