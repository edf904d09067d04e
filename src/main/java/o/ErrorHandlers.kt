package o

import core.Logger
import io.reactivex.plugins.RxJavaPlugins

/**
 * The global handler of errors that no subscriber could take: they are reported, not rethrown.
 */
object ErrorHandlers {
    @JvmStatic
    fun install() {
        RxJavaPlugins.setErrorHandler { onError(it) }
    }

    @JvmStatic
    fun onError(error: Throwable) {
        Logger.logError("ErrorHandlers", "undeliverable error", error)
    }
}
