/*
 * Passes each color chosen on a picker to ColorPickerHost.onColorPicked, along with the stored
 * host and listener; the picker itself is not passed on.
 */
package o;

import com.pspdfkit.framework.tm;
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;

public final class ColorSelectionForwarder implements tm.a {
   private ColorPickerHost target;
   private ColorPickerInspectorView.AudioAttributesCompatParcelizer listener;

   @Override
   public final void a(tm picker, int color) {
      ColorPickerHost.onColorPicked(this.target, this.listener, color);
   }

   public ColorSelectionForwarder(ColorPickerHost target, ColorPickerInspectorView.AudioAttributesCompatParcelizer listener) {
      this.target = target;
      this.listener = listener;
   }
}
