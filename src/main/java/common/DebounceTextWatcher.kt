/*
 * Each edit cancels the waiting callback and posts a new one on the main thread, so only the text
 * of the last edit in a burst reaches onText.
 */
package common

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/**
 * Hands the typed text on once no key was typed for delayMillis.
 */
class DebounceTextWatcher(
    private val delayMillis: Long,
    private val onText: (String) -> Unit
) : TextWatcher {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun afterTextChanged(editable: Editable?) {
        pending?.let { handler.removeCallbacks(it) }
        // A null editable is passed on as an empty string.
        val text = editable?.toString() ?: ""
        pending = Runnable { onText(text) }.also { handler.postDelayed(it, delayMillis) }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
