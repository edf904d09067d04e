package shared

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Opens the soft keyboard for a focused view.
 */
fun Context.showKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
