package app

import android.os.Bundle
import common.ActivationPageContract

interface RecoverPasswordPresenter {

    interface RecoverPasswordView : ActivationPageContract.View {
        fun displayEmailInputHint(emailInputHint: String)
        fun getEmailInputValue(): String
        fun setEmailInputValue(email: String)
        fun showRecoverSuccess(bundle: Bundle)
        fun showErrorOnEmailInputField(errorMessage: String)
    }

    interface Presenter {
        fun onViewCreated()
        fun onSubmit()
        fun onEmailChanged(email: String)
    }
}
