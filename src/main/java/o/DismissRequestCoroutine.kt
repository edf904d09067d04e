/*
 * Runs an app script through the shared executor as a coroutine body and takes the first
 * ScanResult its flow emits. A found result is stored in the controller and opens its bottom
 * sheet. An error before any emission is logged and clears pendingScan, and since catch emits
 * nothing the flow ends empty.
 */
package o

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.modules.qrscanner.ScanResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

class DismissRequestCoroutine(
    private val info: AppScriptInfo,
    private val controller: ScannerNavController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val executor = Injection.appScriptsExecutor
        val result = executor.executeAppScriptFlow<ScanResult>(info)
            .catch {
                AppLogger.error(it, "Bottom sheet dismiss result error: ")
                controller.pendingScan.set(null)
            }
            .firstOrNull()
        // handleResult builds a lambda bound to the controller, and it is applied at once to the
        // result.
        handleResult(controller)(result)
    }

    private fun handleResult(controller: ScannerNavController) = { result: ScanResult? ->
        when (result) {
            // A null result, from an empty flow or a caught error, leaves the controller and the
            // sheet untouched.
            null -> Unit
            else -> {
                controller.scanResult = result
                controller.openSheet()
            }
        }
    }
}
