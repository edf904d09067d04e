/*
 * Forwards each color chosen in a color picker to a static ColorPickerInspectorView method,
 * together with the inspector view captured at construction.
 */
package common;

import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;

public final class ColorPickedForwarder implements ColorPickerInspectorView.AudioAttributesCompatParcelizer {
    private ColorPickerInspectorView view;

    public ColorPickedForwarder(ColorPickerInspectorView colorPickerInspectorView) {
        this.view = colorPickerInspectorView;
    }

    @Override // com.pspdfkit.ui.inspector.views.ColorPickerInspectorView.AudioAttributesCompatParcelizer
    public final void onColorPicked(ColorPickerView pickerView, int color) {
        // Only the stored view and the color are passed on; pickerView is not used.
        ColorPickerInspectorView.AudioAttributesCompatParcelizer(view, color);
    }
}
