/*
 * Mirrors each text change into the view. It then tells the listener the digits are complete when
 * their length equals the view's digit count, and changed otherwise.
 */
package shared

class DigitPresenter(
    private val view: DigitContract.View,
    private val digitViewListener: DigitContract.DigitViewListener
) : DigitContract.Presenter {
    override fun onTextChanged(sequence: CharSequence?) {
        view.showDigits(sequence ?: "")
        sequence?.run {
            // Null or empty text only clears the view, and the listener hears nothing.
            if (isNotEmpty()) {
                if (length == view.digitCount()) digitViewListener.onDigitsComplete(sequence) else digitViewListener.onDigitsChange(sequence)
            }
        }
    }
}
