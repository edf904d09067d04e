/*
 * Contracts of the recover-password step. The view extends the shared activation view with email
 * input, hint, error and a success screen fed by a Bundle, and the presenter receives creation,
 * submit and email-change events.
 */
package app

import android.os.Bundle
import common.ActivationPageContract

interface RecoverPasswordPresenter {

    fun left(): Float

    fun top(): Float

    fun bottom(): Float

    fun right(): Float

    interface RecoverPasswordView : ActivationPageContract.View {

        fun setEmailInputValue(email: String)

        fun getEmailInputValue(): String

        fun displayEmailInputHint(emailInputHint: String)

        fun showErrorOnEmailInputField(errorMessage: String)

        fun showRecoverSuccess(bundle: Bundle)
    }

    interface Presenter {

        fun onViewCreated()

        fun onSubmit()

        fun onEmailChanged(email: String)
    }
}
