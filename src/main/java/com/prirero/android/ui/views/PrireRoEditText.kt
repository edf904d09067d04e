/*
 * Builds a composite input field by inflating a layout that holds an AutoCompleteTextView, an
 * optional tinted icon, a divider, a progress bar and a container, then configuring them from XML
 * attributes. Each setter stores its value in a field and pushes it straight to the matching child
 * view, so the fields mirror what is on screen. A TextWatcher compares the live text with
 * currentText, the last value given through XML or setText, and tells a TextStateListener when the
 * field moves between MODIFIED and UNCHANGED. Suggestion adapters, thresholds and item clicks are
 * passed through to the inner view.
 */
package com.prirero.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.view.View
import com.prirero.copaa17.R

/**
 * The one- and two-argument constructors chain into this one, so the init block runs for every way
 * the view is created.
 */
class PrireRoEditText(context: Context, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs, defStyle) {

    private var textStateListener: TextStateListener? = null

    enum class TextState {
        MODIFIED, UNCHANGED
    }

    private var mode: Mode = Mode.EDIT_TEXT

    enum class Mode(val value: Int) {
        EDIT_TEXT(0), SUGGESTIONS(1), PICKER(2)
    }

    @JvmField
    val editText: AutoCompleteTextView
    private val icon: ImageView
    private val divider: View
    @JvmField
    val container: LinearLayout
    private val progressBar: ProgressBar

    private var iconRes: Int = 0
    /**
     * Baseline for change tracking: the watcher reports MODIFIED whenever the live text differs
     * from this value.
     */
    private var currentText: String? = null
    private var hintText: String? = null
    private var textColor = -570425344
    private var hintColor = -6579301
    private var iconColor = -11908534
    private var dividerColor = -1644826
    private var progressBarColor = -307435
    private var maxLines = 1
    private var focusable = true
    private var imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE
    private var inputType = InputType.TYPE_CLASS_TEXT

    /**
     * Starts UNCHANGED and is changed only by the watcher and by setText.
     */
    private var textState = TextState.UNCHANGED

    interface TextStateListener {
        fun onModified()
        fun onUnchanged()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        inflate(context, R.layout.edit_text, this)

        editText = findViewById(R.id.edit_text)
        icon = findViewById(R.id.icon)
        divider = findViewById(R.id.divider)
        container = findViewById(R.id.container)
        progressBar = findViewById(R.id.progressBar)

        // Attributes are read by their position in the styleable array, and each read falls back
        // to the field's current value. The finally block returns the TypedArray even if a read
        // throws.
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.PrireRoEditText,
                0, 0).apply {

            try {
                currentText = getString(10)
                hintText = getString(3)
                iconRes = getResourceId(5, 0)

                textColor = getColor(11, textColor)
                hintColor = getColor(4, hintColor)
                iconColor = getColor(6, iconColor)
                dividerColor = getColor(9, dividerColor)

                maxLines = getInt(7, maxLines)
                focusable = getBoolean(2, focusable)
                imeOptions = getInt(1, imeOptions)
                inputType = getInt(0, inputType)

                // Without hasValue, a missing attribute would be read as 0 and force EDIT_TEXT.
                // For example, a value of 2 selects PICKER, while 5 matches no entry and leaves
                // the mode as it was.
                if (hasValue(8)) {
                    val modeValue = getInt(8, 0)
                    // An unknown value keeps the default mode
                    mode = Mode.values().firstOrNull { it.value == modeValue } ?: mode
                }

            } finally {
                recycle()
            }
        }

        // The initial text is set before the watcher is attached below, so it never reports a
        // change.
        editText.setText(currentText)
        editText.hint = hintText
        editText.setTextColor(textColor)
        editText.setHintTextColor(hintColor)

        editText.maxLines = maxLines
        editText.isFocusableInTouchMode = focusable
        editText.imeOptions = imeOptions
        editText.inputType = inputType

        // A resource id of 0 means no icon, so the view is hidden.
        if (iconRes != 0) {
            icon.visibility = VISIBLE
            icon.setImageResource(iconRes)
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            icon.visibility = GONE
        }

        divider.setBackgroundColor(dividerColor)

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Callbacks fire only when the state flips, not on every keystroke. With
                // currentText "abc", typing "abcd" calls onModified, typing "abcde" calls nothing,
                // and deleting back to "abc" calls onUnchanged.
                when (textState) {
                    TextState.UNCHANGED -> {
                        if (s.toString() != currentText) {
                            textState = TextState.MODIFIED

                            textStateListener?.onModified()
                        }
                    }
                    TextState.MODIFIED -> {
                        if (s.toString() == currentText) {
                            textState = TextState.UNCHANGED

                            textStateListener?.onUnchanged()
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        progressBar.indeterminateTintList = ColorStateList.valueOf(progressBarColor)

        // In the code shown, PICKER is the only mode that changes anything: it makes the container
        // visible. Other modes leave the container's layout visibility as it is.
        if (mode == Mode.PICKER) {
            container.visibility = VISIBLE
        }
    }

    /**
     * The new text becomes the baseline. It is stored before editText.setText so the watcher
     * compares against the new value. onUnchanged is then called even if the state was already
     * UNCHANGED.
     */
    fun setText(text: String?) {
        currentText = text
        editText.setText(text)
        textState = TextState.UNCHANGED

        textStateListener?.onUnchanged()
    }

    fun setHint(hint: String?) {
        hintText = hint
        editText.hint = hint
    }

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
        editText.maxLines = maxLines
    }

    fun setIconRes(iconRes: Int) {
        this.iconRes = iconRes
        // As in the init block, 0 hides the icon.
        if (iconRes != 0) {
            icon.visibility = VISIBLE
            icon.setImageResource(iconRes)
        } else {
            icon.visibility = GONE
        }
    }

    fun setTextColor(color: Int) {
        textColor = color
        editText.setTextColor(color)
    }

    fun setHintColor(color: Int) {
        hintColor = color
        editText.setHintTextColor(color)
    }

    fun setIconColor(color: Int) {
        iconColor = color
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun setDividerColor(color: Int) {
        dividerColor = color
        divider.setBackgroundColor(color)
    }

    fun setProgressBarColor(color: Int) {
        progressBarColor = color
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
    }

    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    fun setTextStateListener(callbacks: TextStateListener) {
        this.textStateListener = callbacks
    }

    fun setDropDownAnchor(anchor: Int) {
        editText.dropDownAnchor = anchor
    }

    fun setAdapter(adapter: ArrayAdapter<out Any>?) {
        editText.setAdapter(adapter)
    }

    fun setThreshold(threshold: Int) {
        editText.threshold = threshold
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        editText.onItemClickListener = onItemClickListener
    }

    fun setContentDescription(contentDescription: String) {
        editText.contentDescription = contentDescription
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE. This overrides the visibility the
     * mode set during init.
     */
    fun setContainerVisibility(visibility: Int) {
        container.visibility = visibility
    }
}
