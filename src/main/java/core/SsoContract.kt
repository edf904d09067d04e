/*
 * Extends the shared activation page view with SSO policies and URL opening, and names the
 * presenter's start, policy-check and submit events.
 */
package core

import com.prirero.android.legalrequirements.data.LegalRequirement
import common.ActivationPageContract

interface SsoContract {

    interface View : ActivationPageContract.View {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun openActivationUrl(endPoint: String?)
    }

    interface Presenter {
        fun start()
        fun onPolicyChecked()
        fun onSubmit()
    }
}
