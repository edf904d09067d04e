package o

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.timepicker.TimeModel
import java.util.Calendar

class PinKeyListener(
    val hourInput: CheckableInputView,
    val minuteInput: CheckableInputView,
    private val model: TimeModel,
) : TextView.OnEditorActionListener, View.OnKeyListener {
    private var busy = false

    private fun setMode(selection: Int) {
        minuteInput.setChecked(selection == Calendar.MINUTE)
        hourInput.setChecked(selection == Calendar.HOUR)
        model.selection = selection
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        var consumed = false
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // Trigger the action to go to the next field.
            setMode(Calendar.MINUTE)
            consumed = true
        }
        return consumed
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (busy) {
            return false
        }
        busy = true
        val input = v as EditText
        val consumed = if (model.selection == Calendar.MINUTE) {
            // The user attempted to delete in an empty field. Go back to hours.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    TextUtils.isEmpty(input.text)) {
                setMode(Calendar.HOUR)
                true
            } else {
                false
            }
        } else {
            // The user pressed a numeric value.
            val content = input.text
            if (content != null && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 &&
                    event.action == KeyEvent.ACTION_UP &&
                    input.selectionStart == 2 && content.length == 2) {
                // The user typed a numeric value and the cursor is at the last
                // position. Go to the next text box.
                setMode(Calendar.MINUTE)
                true
            } else {
                false
            }
        }
        busy = false
        return consumed
    }
}
