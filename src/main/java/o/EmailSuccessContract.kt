/*
 * Declares the two sides of the email PIN screen. The view shows texts, switches between the PIN
 * entry and invalid-code layouts, clears the PIN fields after a delay and runs a resend countdown.
 * The presenter receives the open-email and resend clicks, the entered digits and the end of the
 * countdown. The view extends the shared activation page view.
 */
package o

import common.ActivationPageContract

interface EmailSuccessContract {
    interface View : ActivationPageContract.View {
        fun showPinLayout()
        fun showInvalidCodeLayout()

        fun showResendText()
        fun hideResendText()

        /**
         * The fields are cleared after the given number of milliseconds.
         */
        fun clearPinFields(millisBeforeExecution: Long)

        fun openEmailApp()

        fun displayQuestionText(question: String)
        fun displayResendText(resend: String?)
        /**
         * The countdown starts at countDownStartSecond seconds.
         */
        fun startResendCountDown(label: String?, countDownStartSecond : Int)
        fun displayOpenEmailText(open: String?)
        fun displayInvalidCodeText(invalidMessage: String)
    }

    interface Presenter {
        fun attach()
        fun start()
        fun openEmailClicked()
        fun resendClicked()
        fun onDigitsEntered(digits: CharSequence)
        fun onCountdownFinished()
    }
}
