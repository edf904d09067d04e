/*
 * Runs an app script as a coroutine body and shows the first ScanResult its flow yields in the
 * controller's bottom sheet. An error before any emission is logged and clears pendingScan.
 */
package o

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.modules.qrscanner.ScanResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

class ScanRequestCoroutine(
    private val info: AppScriptInfo,
    private val controller: ScannerNavController
) : suspend (CoroutineScope) -> Unit {
    // Runs the app script and opens the sheet with the first result it yields
    override suspend fun invoke(scope: CoroutineScope) {
        val executor = Injection.appScriptsExecutor
        val result = executor.executeAppScriptFlow<ScanResult>(info)
            .catch {
                AppLogger.error(it, "scanner_nav.scan result error")
                controller.pendingScan.set(null)
            }
            .firstOrNull()
        // A null result, from an empty flow or a caught error, leaves scanResult and the sheet
        // unchanged.
        if (result != null) {
            controller.scanResult = result
            controller.openSheet()
        }
    }
}
