/*
 * Builds android.text.InputType flag masks for form widgets and form fields from their read-only,
 * required and no-export state and their text input format.
 */
package com.pspdfkit.framework

import android.text.InputType
import com.pspdfkit.forms.TextInputFormat
import o.FormElement
import o.FormField
import o.FormWidget

internal object FormElementFlags {

    @JvmStatic
    fun getElementFlags(formElement: FormWidget): Int {
        var flags: Int = if (formElement.isReadOnly) { InputType.TYPE_TEXT_FLAG_AUTO_CORRECT } else { InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS }
        if (formElement.isRequired) {
            flags = flags or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }

        if (formElement.isNoExport) {
            flags = flags or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }

        flags = flags or getInputTypeFlags(formElement.inputFormat)

        return flags
    }

    @JvmStatic
    fun getFieldFlags(formElement: FormField): Int {
        // Fields use only their read-only state and input format; required and no-export settings
        // add no flags here.
        var flags: Int = if (formElement.isReadOnly) { InputType.TYPE_TEXT_FLAG_AUTO_CORRECT } else { InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS }
        flags = flags or getInputTypeFlags((formElement as FormElement).inputFormat)
        return flags
    }

    private fun getInputTypeFlags(inputFormat: TextInputFormat): Int {
        return when (inputFormat) {
            // The NUMBER format gives the number class plus the decimal flag; every other format
            // gives the text class, ORed onto the state flags.
            TextInputFormat.NUMBER -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else -> InputType.TYPE_CLASS_TEXT
        }
    }
}
