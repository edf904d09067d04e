/*
 * Groups the digit-entry interfaces: View renders and counts digit slots, Presenter receives raw
 * text changes, and DigitViewListener is told of partial or complete entry.
 */
package shared

interface DigitContract {
    fun update(value: Float)

    interface Presenter {
        fun onTextChanged(sequence: CharSequence?)
    }

    interface View {
        fun showDigits(digits: CharSequence)
        fun digitCount(): Int
    }

    interface DigitViewListener {
        fun onDigitsChange(digits: CharSequence)
        fun onDigitsComplete(digits: CharSequence)
    }
}
