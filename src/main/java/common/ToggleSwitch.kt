package common

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/** An on/off option: a check box whose mark (thumb) and background (track) take their own tints. */
class ToggleSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {
    var thumbTintList: ColorStateList?
        get() = buttonTintList
        set(value) {
            buttonTintList = value
        }

    var trackTintList: ColorStateList?
        get() = backgroundTintList
        set(value) {
            backgroundTintList = value
        }
}
