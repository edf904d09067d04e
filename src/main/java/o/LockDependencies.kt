/*
 * Creates two task dispatchers once, when the file loads, and hands them out through accessors
 * along with the shared store handle.
 */
package o

private val ioDispatcherA: TaskDispatcher = DispatcherFactory.create()
private val mainDispatcherA: TaskDispatcher = BackgroundDispatchers.create()

fun ioDispatcher(): TaskDispatcher {
    return ioDispatcherA
}

fun dataStore(): StoreHandle {
    return StoreHandles.instance
}

fun mainDispatcher(): TaskDispatcher {
    return mainDispatcherA
}
