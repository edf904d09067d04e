/*
 * Declares a bridge contract with a host that supplies a parent fragment, can hide, and takes a
 * nullable fingerprint crypto object, plus a result listener and a write call.
 */
package app

import android.hardware.fingerprint.FingerprintManager
import androidx.fragment.app.Fragment

interface BiometricBridge {

    interface BiometricHost {
        fun getParentView(): Fragment

        fun hide()

        fun setCryptoObject(crypto: FingerprintManager.CryptoObject?)
    }

    interface Listener {
        fun onResult()
    }

    fun write(curFreq: Int, maxFreq: Any?, inTcs: Array<ScaffoldPlaceable>): IntrinsicScope.Result?
}
