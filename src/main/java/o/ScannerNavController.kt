package o

import android.view.View
import com.prirero.android.models.navdoc.ScannerNavDoc
import com.prirero.android.modules.qrscanner.ScanResult
import com.prirero.android.modules.qrscanner.ScannerNavFragment
import java.util.concurrent.atomic.AtomicReference

class ScannerNavController(
    frg: ScannerNavFragment,
    navDoc: ScannerNavDoc,
    view: View?
) : NavView<ScannerNavDoc, ScannerNavFragment>(
    frg, navDoc, view
) {
    var scanResult: ScanResult? = null
    val pendingScan = AtomicReference<String?>()

    /** Lets the next scan run, the same code included. */
    fun resetScanState() = pendingScan.set(null)
    /**
     * Shows the sheet for the current result, then syncs the close button with it, so scanResult
     * must already be set.
     */
    fun openSheet() = fragment.openBottomSheetOnUiThread(scanResult!!).also {
        updateCloseButton()
    }

    // The close button is only offered when the current result may be dismissed
    fun updateCloseButton() {
        when {
            // A null scanResult throws here instead of picking a button.
            scanResult!!.isDismissable() -> fragment.showCloseSheetButton()
            else -> fragment.hideCloseSheetButton()
        }
    }
}
