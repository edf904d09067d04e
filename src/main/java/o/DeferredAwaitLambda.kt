/*
 * Ignores its argument and builds a fresh source from the holder's raw factory.
 */
package o

class DeferredAwaitLambda internal constructor(
        private val provider: ProviderHolder<*, *>
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        return ProviderHolder.factoryOf(provider).invoke()
    }
}
