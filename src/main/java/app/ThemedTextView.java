/*
 * Text view that, when built with XML attributes, reads the text and hint attributes as resource
 * ids and sets the text and hint to what uf.a returns for each id. Every constructor taking
 * attributes runs this step after the superclass constructor.
 */
package app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pspdfkit.framework.uf;

public class ThemedTextView extends BaseTextView {
   public ThemedTextView(Context context) {
      // Built without attributes, so no text or hint lookup happens.
      super(context);
   }

   private void applyTextAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
      if(attrs == null) {
         return;
      }

      // Index 0 is text and 1 is hint, following the array order; no default style resource is
      // used.
      TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint}, defStyleAttr, 0);
      int textResId = attributes.getResourceId(0, -1);
      // -1 is returned when the attribute is absent or not a resource reference; those cases keep
      // what the superclass set.
      if(textResId >= 0) {
         this.setText(uf.a(context, textResId, this));
      }

      int hintResId = attributes.getResourceId(1, -1);
      if(hintResId >= 0) {
         this.setHint(uf.a(context, hintResId, this));
      }

      // Recycled only after both reads, since the array must not be used afterwards.
      attributes.recycle();
   }

   public ThemedTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.applyTextAttributes(context, attrs, 0);
   }

   public ThemedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.applyTextAttributes(context, attrs, defStyleAttr);
   }
}
