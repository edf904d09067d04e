package app

import android.os.Bundle

interface ResetPasswordContract {

    fun left(): Float

    fun top(): Float

    fun bottom(): Float

    fun right(): Float

    /**
     * Screen operations driven by the reset-password presenter. The email input value is read back
     * when the button is clicked.
     */
    interface View : AccountContract.View {

        fun setEmailInputValue(email: String)

        fun getEmailInputValue(): String

        fun displayEmailInputHint(emailInputHint: String)

        fun showErrorOnEmailInputField(errorMessage: String)

        fun showRecoverSuccess(bundle: Bundle)
    }

    interface Presenter : AccountContract.Presenter {

        fun onEmailChanged(email: String)
    }
}
