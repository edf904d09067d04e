/*
 * View extends FingerprintView, so a dialog that implements it must also supply hide. Presenter
 * only hears about successful authentication.
 */
package o

import android.hardware.fingerprint.FingerprintManager
import androidx.fragment.app.Fragment

/** The fingerprint unlock dialog and its presenter. */
interface FingerprintContract {

    interface FingerprintView {
        fun hide()
    }

    interface View : FingerprintView {
        fun getParentView(): Fragment?
        fun setCryptoObject(cryptoObject: FingerprintManager.CryptoObject)
    }

    interface Presenter {
        fun onAuthenticated()
    }
}
