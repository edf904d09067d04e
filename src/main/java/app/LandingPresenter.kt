/*
 * Actions of the account-login landing screen, implemented by LandingPresenterImpl.
 */
package app

interface LandingPresenter {
    fun loadContent()
    fun onLoginClicked()
    fun onLoginManuallyClicked()
}
