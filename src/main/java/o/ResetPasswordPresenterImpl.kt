package o

import com.prirero.android.activation.data.DsAccountLoginRecoveryResponse
import com.prirero.android.models.result.NetworkResult
import androidx.lifecycle.Observer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The view must also implement PasswordResetContract.ResetPasswordView. If it does not, the cast
 * passed to BasePresenter throws ClassCastException during construction.
 */
class ResetPasswordPresenterImpl private constructor(private val token: String,
                                                     @JvmField val view: ResetPasswordScreen.PasswordResetView,
                                                     brandingManager: BrandingManager)
  : BasePresenter(view as PasswordResetContract.ResetPasswordView, brandingManager), ResetPasswordScreen.ResetPasswordPresenter {

  constructor(token: String, view: ResetPasswordScreen.PasswordResetView) : this(token, view, Injection.create())

  /**
   * One observer instance, built on first use, serves every submission. A Success whose ok is
   * false is handled the same way as an Error.
   */
  private val resultObserver: Observer<NetworkResult<DsAccountLoginRecoveryResponse>> by lazy {
    Observer<NetworkResult<DsAccountLoginRecoveryResponse>> {
      when (it) {
        is NetworkResult.Success -> {
          if (it.data.ok) {
            view.hideProgressBar()
            view.showButton()
            view.showAccountLoginFragment()
          } else {
            showRecoverFailedDialog()
          }
        }
        is NetworkResult.Error -> {
          Logger.logError(it.exception)
          showRecoverFailedDialog()
        }
        is NetworkResult.Loading -> {
          // Loading only logs, because submitNewPassword has already shown the progress bar.
          Logger.log("changing password...")
        }
      }
    }
  }

  override fun resetPassword(password: String) {
    // Waits briefly before passing the password on
    Injection.coroutineScope.launch {
      delay(500L)
      submitPassword(password)
    }
  }

  override fun bindViews() {
    view.hideProgressBar()
    view.disableButton()
    view.displayTitleText(translate("account.account_reset_password.title"))
    view.displayDescriptionText(translate("account.account_reset_password.subtitle"))
    view.displayPasswordInputHint(translate("account.account_reset_password.password"))
    view.displayPasswordConfirmationInputHint(translate("account.account_reset_password.confirm_password"))
    view.displayPasswordConfirmNotMatch(translate("account.account_reset_password.confirm_password_match"))
    view.displayButtonText(translate("account.account_reset_password.save_password"))
  }

  override fun onPasswordInputChanged() {
    validatePasswords()
  }

  override fun onStepChanged(step: Int?) {
    // Validating again keeps the button state matched to the current inputs after a step change.
    handleStep(step)
    validatePasswords()
  }

  @Suppress("DEPRECATION")
  private fun validatePasswords() {
    val password = view.passwordInputValue
    val confirmedPassword = view.passwordConfirmationInputValue

    var valid = true

    if (confirmedPassword.isNotBlank()) {
      if (confirmedPassword.contentEquals(password)) {
        view.displayPasswordConfirmMatch("Match")
      } else {
        view.displayPasswordConfirmNotMatch("Passwords must match")
        valid = false
      }
    } else {
      view.displayPasswordConfirmNotMatch("Passwords must match")
      valid = false
    }

    if (valid) {
      view.enableButton()
    } else {
      view.disableButton()
    }
  }

  override fun submitNewPassword() {
    // The button is hidden before the request so it cannot be pressed twice, and
    // showRecoverFailedDialog brings it back. Results are delivered only while the view's
    // lifecycle owner is active.
    view.hideButton()
    view.showProgressBar()
    AccountService.api()
        .changePassword(token, view.passwordInputValue)
        .observe(view.lifecycleOwner, resultObserver)
  }

  fun showRecoverFailedDialog() {
    view.hideProgressBar()
    view.showButton()
    view.showErrorDialog(
        translate("account.recover_failed.title"),
        translate("account.recover_failed.text"),
        translate("account.recover_failed.button")
    )
  }
}
