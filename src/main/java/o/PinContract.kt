package o

interface PinContract{
    interface View : BaseContract.View {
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
        fun displayResendText(resend: String)
        /**
         * The countdown starts at countDownStartSecond seconds.
         */
        fun startResendCountDown(label: String, countDownStartSecond : Int)
        fun displayOpenEmailText(open: String)
        fun displayInvalidCodeText(invalidMessage: String)
    }
    interface Callbacks : BaseContract.Presenter {

        fun onCustomActionResult()
        fun showMessage()
        fun showMessage(message: CharSequence)
        fun hideMessage()
    }

    fun dispatch(event: PinEvent)


}
