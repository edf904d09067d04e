package o

import android.view.View

/** Offers the matching people again when the recipient field gets the focus back. */
class RecipientFocusListener(private val presenter: NewMessageNavPresenter) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val field = presenter.views.recipientField.editText
        if (hasFocus && field.text.isNotEmpty() && presenter.recipientAdapter.count > 0) {
            field.showDropDown()
        }
    }
}
