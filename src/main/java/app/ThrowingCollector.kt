package app

/**
 * Collector that rethrows [error] on every emission.
 */
class ThrowingCollector(@JvmField val error: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The value is ignored and the same error instance is thrown on every call.
        throw error
    }
}
