package com.pspdfkit.framework

import android.text.InputFilter
import android.text.Spanned
import o.initViewPager
import o.isFakeDragging

/**
 * An input filter which runs the keystroke script of a form element on the text that an edit would produce,
 * and only lets the edit through when the script leaves that text unchanged.
 */
class FormElementInputFilter(private val formElement: isFakeDragging) : InputFilter {

    /**
     * Returning null accepts the edit as typed; returning a sequence replaces the edited range
     * with it.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // For dest "abc", dstart 1, dend 2 and input "x", newInputText is "axc".
        val s = source.subSequence(start, end).toString()
        // The text currently set in the edit text field, part of which will be replaced with the new input.
        val destText = dest.toString()
        // `newInputText` represents what the text will look like when the modification is applied
        val newInputText = destText.replaceRange(dstart, dend, s).toString()

        // Pass the new input text to the keystroke script.
        val keyStrokeEventOutput = Scripting
            .executeKeystrokeEventForComboOrListFields(formElement as initViewPager, newInputText)
        val outputText = keyStrokeEventOutput.text

        // A null output text rejects the edit without touching the form element.
        if (outputText != null) {
            // The script accepted the input unchanged, so the edit is applied as typed.
            if (outputText == newInputText) {
                return null
            }
            // A changed output is stored on the form element, and the typed edit is still rejected
            // below.
            formElement.read(outputText)
        }

        // Otherwise the edit is cancelled by keeping the text that would have been replaced.
        return dest.subSequence(dstart, dend)
    }
}
