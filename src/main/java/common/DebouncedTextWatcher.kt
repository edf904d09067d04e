package common

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/** Calls the action with the text once typing has paused for delayMillis; each change restarts the wait. */
class DebouncedTextWatcher(private val delayMillis: Long, private val action: (String?) -> Unit) : TextWatcher {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun afterTextChanged(s: Editable?) {
        pending?.let { handler.removeCallbacks(it) }
        val text = s?.toString()
        pending = Runnable { action(text) }.also { handler.postDelayed(it, delayMillis) }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
