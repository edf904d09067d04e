/*
 * Lays out the hinter drawable at the right horizontally and centered vertically by passing fixed
 * RIGHT and CENTER alignments to the aligned base class.
 */
package app;

import android.graphics.drawable.Drawable;

import com.pspdfkit.ui.note.AlignedAnnotationHinterDrawable;

public final class RightCenteredHinterDrawable extends AlignedAnnotationHinterDrawable {
   public RightCenteredHinterDrawable(Drawable drawable, AnnotationHolder holder, HinterOptions options) {
      super(drawable, holder, options, AlignedAnnotationHinterDrawable.HorizontalAlignment.RIGHT, AlignedAnnotationHinterDrawable.VerticalAlignment.CENTER);
   }
}
