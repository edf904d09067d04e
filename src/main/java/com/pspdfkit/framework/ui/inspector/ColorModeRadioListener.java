/*
 * Switches the owning color picker between its HSL, RGB and hex entry views whenever the user
 * checks a different radio button in the mode group.
 */
package com.pspdfkit.framework.ui.inspector;

import android.widget.RadioGroup;

import com.prirero.copaa17.R;

final class ColorModeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ColorPicker owner;

    ColorModeRadioListener(ColorPicker colorPicker) {
        this.owner = colorPicker;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int i) {
        // Any other checked id, such as -1 when the group is cleared, matches no branch and leaves
        // the picker's current view unchanged.
        if (i == R.id.pspdf__custom_color_picker_hsl) {
            ColorPicker.showHslPicker(this.owner);
        } else if (i == R.id.pspdf__custom_color_picker_rgb) {
            ColorPicker.showRgbPicker(this.owner);
        } else if (i == R.id.pspdf__custom_color_picker_hex) {
            ColorPicker.showHexPicker(this.owner);
        }
    }
}
