/*
 * Picks the main dispatcher once, when the object is first used, from the registered
 * MainDispatcherFactory implementations, and keeps it in Main.
 */
package o

import kotlinx.coroutines.internal.MainDispatcherFactory

import java.util.ServiceLoader

internal object MainDispatcherLoader {
    /**
     * When the lookup returns null, the fast loader path is used.
     */
    private val FAST_SERVICE_LOADER_ENABLED: Boolean =
        canConvertToExactIntegral.AudioAttributesCompatParcelizer("kotlinx.coroutines.fast.service.loader")
            ?.toBoolean() ?: true

    @JvmField
    val Main: checkUnresolvedObjectId = loadMainDispatcher()

    private fun loadMainDispatcher(): checkUnresolvedObjectId {
        return try {
            // The fast path takes its factory list from setIndex; otherwise ServiceLoader finds
            // them with this factory class's loader.
            val factories = if (FAST_SERVICE_LOADER_ENABLED) {
                setIndex.write()
            } else {
                ServiceLoader.load(
                    MainDispatcherFactory::class.java,
                    MainDispatcherFactory::class.java.classLoader
                )
                    .iterator()
                    .asSequence()
                    .toList()
            }
            // The highest loadPriority wins; an empty list gives null.
            val factory = factories.maxByOrNull { it.loadPriority }
            if (factory == null) {
                asLong(null, null)
            } else {
                AudioAttributesImplApi26Parcelizer.write(factory, factories)
            }
        } catch (e: Throwable) {
            // Any failure, including one while building from the factory, goes to asLong instead
            // of being thrown from here.
            asLong(e, null)
        }
    }
}
