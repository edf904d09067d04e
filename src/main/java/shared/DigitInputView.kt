/*
 * Digit entry view where typing goes into a hidden EditText. Each text change goes to a
 * DigitPresenter, which pushes the text back through showDigits to fill the visible digit fields
 * and informs the listener. Tapping the layout focuses the hidden field and shows the keyboard.
 */
package shared

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.prirero.copaa17.R
import com.prirero.android.databinding.DigitLayoutBinding

class DigitInputView(
    val context: Context,
    digitViewListener: DigitContract.DigitViewListener
) : DigitContract.View {

    /**
     * Inflated without a parent, so the caller must attach digitLayout to a view hierarchy.
     */
    val digitLayout: View = LayoutInflater.from(context).inflate(R.layout.digit_layout, null)

    var binding: DigitLayoutBinding = DigitLayoutBinding.bind(digitLayout)

    companion object {
        fun requestDigitFocus(capabilities: DigitInputView) {
            // Focuses the hidden field and then asks for the keyboard on that same field, so
            // keystrokes land in hiddenDigitText rather than in the visible digits.
            capabilities.binding.run { hiddenDigitText.requestFocus().also { hiddenDigitText.context.showKeyboard(hiddenDigitText) } }
        }
    }

    private val textHandler: DigitContract.Presenter = DigitPresenter(this, digitViewListener)

    init {
        digitLayout.setOnClickListener { requestDigitFocus(this) }
        binding.hiddenDigitText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            // Every change to the hidden text, including deletions, is forwarded whole to the
            // presenter.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textHandler.onTextChanged(s)
            }
        })
    }

    /**
     * List order sets which slot shows which character; its size is the count the presenter treats
     * as complete.
     */
    val digitViews: List<EditText> = listOf(
        binding.digit0,
        binding.digit1,
        binding.digit2,
        binding.digit3,
        binding.digit4,
        binding.digit5
    )

    override fun digitCount(): Int = digitViews.size

    override fun showDigits(digits: CharSequence) {
        // Text longer than digitViews fails here: indexing past the last view throws.
        digits.forEachIndexed { index, digit -> digitViews[index].setText(digit.toString()) }
        // Clears the slots past the text, e.g. "123" fills digit0 to digit2, and takeLast(3)
        // blanks digit3 to digit5.
        digitViews.takeLast(digitViews.size - digits.length).forEach { it.setText("") }
    }
}
