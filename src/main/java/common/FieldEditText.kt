package common

import android.content.Context
import com.google.android.material.textfield.TextInputEditText

/**
 * The text input of an activation form field; the field's key is its tag.
 */
class FieldEditText(context: Context) : TextInputEditText(context)
