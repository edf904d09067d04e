/*
 * Wraps a factory of keyed sources; each call builds a new source, and factoryOf exposes the raw
 * factory to callers.
 */
package o

class ProviderHolder<Key, Value>(private val factory: () -> KeyedSource<Key, Value>) : () -> KeyedSource<Key, Value> {

    @JvmField
    var dispatcher: TaskDispatcher? = null

    override fun invoke(): KeyedSource<Key, Value> {
        return factory.invoke()
    }

    companion object {
        @JvmStatic
        fun factoryOf(provider: ProviderHolder<*, *>) = provider.factory
    }
}
