/*
 * Runs the reset-password page, which sets a new password using the token of a reset link. When
 * the view is created, the presenter hides the progress bar and disables the button, then fills
 * the page texts once activation info is present. Every edit to either field runs validation
 * again, and the button is enabled only when the confirmation is non-blank and equal to the
 * password. Submitting hides the button, shows progress and observes the change-password result,
 * which either opens account login or restores the button and shows a failure dialog.
 */
package common

import com.prirero.android.activation.data.DsAccountLoginRecoveryResponse
import com.prirero.android.models.result.NetworkResult
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import o.BrandingManager
import o.Injection
import o.Logger
import o.ModelFactories

/**
 * Sets a new account password with the token of a password reset link.
 */
class ResetPasswordPresenter private constructor(private val token: String,
                                                 @JvmField val view: ResetPasswordContract.View,
                                                 brandingManager: BrandingManager)
  : ActivationPagePresenter(view, brandingManager), ResetPasswordContract.Presenter {

  /**
   * Passes the BrandingManager object itself as the branding dependency.
   */
  constructor(token: String, view: ResetPasswordContract.View) : this(token, view, BrandingManager)

  /**
   * Built on first use and then kept, so every submit attaches this same observer instance.
   */
  private val resultObserver: Observer<NetworkResult<DsAccountLoginRecoveryResponse>> by lazy {
    Observer<NetworkResult<DsAccountLoginRecoveryResponse>> {
      when (it) {
        is NetworkResult.Success -> {
          // A Success whose ok flag is false is handled like an Error.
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
          // Loading only logs, because onSubmit has already shown the progress bar.
          Logger.log("changing password...")
        }
      }
    }
  }

  override fun onPasswordChanged(password: String) {
    // Validation runs at once on each change, and only the strength check waits. Each change
    // launches its own coroutine, so three quick edits give three strength checks, each 500 ms
    // after its edit.
    validatePasswords()
    // Waits briefly before passing the password on
    Injection.scope.launch(Dispatchers.Main) {
      delay(500L)
      checkPasswordStrength(password)
    }
  }

  override fun showPasswordStrength(score: Int?) = showPasswordDescription(score)

  override fun onViewCreated() {
    view.hideProgressBar()
    view.disableButton()
    // The page's texts come with the activation info, which a reset link opened on a cold start finds not loaded yet.
    if (hasActivationInfo()) onActivationLoaded() else loadActivationInfo()
  }

  override fun onActivationLoaded() {
    view.displayTitleText(getI18n("account.account_reset_password.title"))
    view.displayDescriptionText(getI18n("account.account_reset_password.subtitle"))
    view.displayPasswordInputHint(getI18n("account.account_reset_password.password"))
    view.displayPasswordConfirmationInputHint(getI18n("account.account_reset_password.confirm_password"))
    view.displayPasswordConfirmNotMatch(getI18n("account.account_reset_password.confirm_password_match"))
    view.displayButtonText(getI18n("account.account_reset_password.save_password"))
  }

  override fun onPasswordConfirmChanged() {
    validatePasswords()
  }

  @Suppress("DEPRECATION")
  private fun validatePasswords() {
    val password = view.getPasswordInputValue()
    val confirmedPassword = view.getPasswordConfirmationInputValue()

    var valid = true

    // For example, password "abc" with confirmation "" shows the mismatch text and disables the
    // button, while confirmation "abc" shows "Match" and enables it. A blank password can
    // therefore never enable the button.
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

  override fun onSubmit() {
    view.hideButton()
    view.showProgressBar()
    // Each submit starts a new request and observes its result for the view's lifecycle, so no
    // result is delivered after that owner is destroyed.
    ModelFactories.passwordDataModel()
        .changePassword(token, view.getPasswordInputValue())
        .observe(view.getLifecycleOwner(), resultObserver)
  }

  /**
   * Both failure paths end here, which brings back the button that onSubmit hid.
   */
  fun showRecoverFailedDialog() {
    view.hideProgressBar()
    view.showButton()
    view.showErrorDialog(
        getI18n("account.recover_failed.title"),
        getI18n("account.recover_failed.text"),
        getI18n("account.recover_failed.button")
    )
  }
}
