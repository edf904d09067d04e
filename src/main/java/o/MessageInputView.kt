/*
 * A composite input bar that inflates a layout with a text field and an image button. It forwards
 * button clicks to one optional Listener and retints the button as the text changes. The tint
 * depends on whether the field is empty and on the appearance reported by the injected
 * contrast-mode helper. Callers then set the hint, text, accessibility descriptions, button
 * visibility and an optional contrast theme.
 */
package o

import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ContrastModeHelper.Appearance
import com.prirero.copaa17.R

class MessageInputView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val contrastModeHelper = Injection.contrastModeHelper

    init {
        // This must run before the next init block, because its findViewById lookups need the
        // inflated children. Kotlin runs init blocks and initializers in declaration order.
        inflate(context, R.layout.view_message_five, this)
    }

    val editText: EditText
    private val button: ImageView
    private var listener: Listener? = null

    interface Listener {
        fun onButtonClicked()
    }

    init {
        editText = findViewById(R.id.edit_text)
        button = findViewById(R.id.button)
        // The listener is read at click time, so a listener set later, or cleared with null, takes
        // effect without rebinding.
        button.setOnClickListener { listener?.onButtonClicked() }
        editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only text changes retint the button, so until the first change it keeps the
                // layout's tint. setText also triggers this. For example, with a non-default
                // appearance, typing "a" gives Foreground1 and deleting it gives the icon colour.
                button.setColorFilter(
                        when {
                            s == null || s.isEmpty() -> ContextCompat.getColor(context, R.color.icon)
                            // This uses the helper held in the field, not the one passed to
                            // setContrastMode.
                            contrastModeHelper.appearance != Appearance.Default -> {
                                contrastModeHelper.getColor(ContrastModeColor.Foreground1)
                            }
                            else -> ContextCompat.getColor(context, R.color.accent)
                        }, PorterDuff.Mode.SRC_ATOP)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setContrastMode(contrastModeHelper: ContrastModeHelper) {
        // With the Default appearance the layout's colours stay as they are, and nothing here
        // restores colours set by an earlier non-default call.
        if (contrastModeHelper.appearance == Appearance.Default) return

        findViewById<View>(R.id.rootCL).background
                .setTint(contrastModeHelper.getColor(ContrastModeColor.Background2))
        editText.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
    }

    fun setButtonEnabled(enabled: Boolean) {
        // GONE removes the button from the layout instead of only hiding it.
        button.visibility = if (enabled) View.VISIBLE else View.GONE
        button.isClickable = enabled
    }

    fun setHint(hint: String?) {
        editText.hint = hint
    }

    fun setText(text: String?) {
        editText.setText(text)
    }

    fun setEditTextContentDescription(contentDescription: String) {
        editText.contentDescription = contentDescription
    }

    fun setButtonContentDescription(contentDescription: String) {
        button.contentDescription = contentDescription
    }
}
