/*
 * Declares the user-driven callbacks that a login view calls on its presenter.
 */
package app

interface LoginPresenter {
    fun loadContent()
    fun onEmailChanged(emailInputValue: String)
    fun onLoginClicked()
    fun onPolicyChecked()
    fun onReopenEventConfirmed()
}
