package o

import android.content.Context
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * Looks up the package name of the app that installed this application and caches it.
 */
class InstallerPackageResolver {

    private var installerPackageName: String? = null

    /** Returns the installer package name, or `null` if none is known. The first lookup is cached. */
    fun getInstallerPackageName(context: Context): String? {
        // The lock makes concurrent first calls run the lookup only once and all see the same
        // cached value.
        return synchronized(this) {
            if (installerPackageName == null) {
                // A null installer is stored as "" so an unknown installer is also cached and
                // never looked up again.
                installerPackageName = context.packageManager.getInstallerPackageName(context.packageName) ?: ""
            }
            // Maps the "" marker back to null for callers.
            if (installerPackageName == "") null else installerPackageName
        }
    }

    companion object {
        /** Runs [block] in a child scope bound to the caller's continuation and returns its result. */
        @JvmStatic
        suspend fun <R> runScoped(block: suspend CoroutineScope.() -> R): R {
            // Returns the block's result directly if it finishes without suspending; otherwise the
            // caller suspends until the scope completes.
            return suspendCoroutineUninterceptedOrReturn { continuation ->
                val coroutine = ScopeBoundContinuation(continuation.context, continuation)
                coroutine.startUndispatchedOrReturn(coroutine, block)
            }
        }
    }
}
