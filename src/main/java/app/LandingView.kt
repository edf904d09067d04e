/*
 * Activation page view extended with manual-login text and the email and account-login screens.
 */
package app

import android.os.Bundle
import common.ActivationPageContract

interface LandingView : ActivationPageContract.View {
    fun displayLoginManuallyText(text: String)
    fun showActivationEmailFragment(bundle: Bundle)
    fun showActivationAccountLoginFragment()
}
