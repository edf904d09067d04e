/*
 * Shows a live preview of the overlay text style inside the creation inspector. The constructor
 * builds a padded multi-line TextView and passes updateText to uf.a. bindController first fills
 * the matrix from the controller's fragment through jk.a, renders once, and then listens for
 * settings changes, re-rendering on each one until unbindController removes the listener.
 * updateText copies the text, color, alpha, fill, font and a matrix-scaled size from the
 * controller onto the TextView.
 */
package app;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.jk;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.uf;

public final class OverlayTextPreview extends FrameLayout implements InspectorView, CreationModeEvents.SettingsChangeListener {
   private final TextView textView;
   private final CreationModeController controller;
   /**
    * Written by jk.a in bindController and read by pg.b in updateText; before binding it stays the
    * identity matrix.
    */
   private final Matrix matrix = new Matrix();

   public OverlayTextPreview(Context context, CreationModeController controller) {
      super(context);
      c.a(controller, "annotationCreationController");
      this.controller = controller;
      nk resourceProvider = nk.a(context);
      int paddingHorizontal = resourceProvider.b();
      int paddingVertical = resourceProvider.g();
      int minimumTextHeight = resourceProvider.d();
      this.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
      this.textView = new TextView(context);
      this.textView.setIncludeFontPadding(false);
      this.textView.setSingleLine(false);
      this.textView.setTypeface(gg.a().typeface);
      this.textView.setHeight(minimumTextHeight);
      // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
      this.addView(this.textView, -1, -2);
      uf.a(this, () -> {
         this.updateText();
      });
   }

   private void updateText() {
      if (this.controller.getRepeatOverlayText() && !TextUtils.isEmpty(this.controller.getOverlayText())) {
         // Repeat the overlay text often enough to fill the whole view.
         StringBuilder finalText = new StringBuilder();
         // For a 200-pixel-wide, 100-pixel-high view with 20-pixel text, (200/20)*(100/20)*5 =
         // 250, so the text is appended until the builder exceeds 250 characters. Before layout
         // the width is 0, which gives a count of 0 and a single copy.
         int withCount = (int)((float)this.textView.getWidth() / this.textView.getTextSize() * ((float)this.textView.getHeight() / this.textView.getTextSize()) * 5.0F);

         // The isEmpty check above keeps this loop finite, because appending empty text would
         // never lengthen the builder.
         while(finalText.length() <= withCount) {
            finalText.append(this.controller.getOverlayText());
         }

         this.textView.setText(finalText.toString());
      } else {
         this.textView.setText(this.controller.getOverlayText());
      }

      this.textView.setTextColor(this.controller.getColor());
      this.textView.setAlpha(this.controller.getAlpha());
      // The controller's size is scaled through the page matrix, and unit 0 in setTextSize means
      // raw pixels.
      float scaledTextSize = pg.b(this.controller.getTextSize(), this.matrix);
      this.textView.setTextSize(0, scaledTextSize);
      this.textView.setBackgroundColor(this.controller.getFillColor());
      this.textView.setTypeface(this.controller.getFont().typeface);
   }

   @Override
   public final void bindController(InspectorController toolbarCoordinator) {
      jk.a(this.controller.getFragment(), this.matrix);
      this.updateText();
      // Registered after the first render, so later changes re-render through
      // onAnnotationCreationModeSettingsChange.
      this.controller.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
   }

   @Override
   public final void unbindController() {
      this.controller.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
   }

   @Override
   public final int getSuggestedHeight() {
      // Returns the last measured height, which is 0 before the first measure pass.
      return this.getMeasuredHeight();
   }

   @Override
   public final View getView() {
      return this;
   }

   @Override
   public final int getPropertyInspectorMinHeight() {
      return 0;
   }

   @Override
   public final int getPropertyInspectorMaxHeight() {
      return 0;
   }

   @Override
   public final boolean isViewStateRestorationEnabled() {
      return false;
   }

   @Override
   public final void onHidden() {
   }

   @Override
   public final void onAnnotationCreationModeSettingsChange(CreationModeController controller) {
      this.updateText();
   }

   @Override
   public final void onShown() {
   }
}
