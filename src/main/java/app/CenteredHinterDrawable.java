/*
 * Lays out the hinter drawable centered both horizontally and vertically by passing fixed CENTER
 * alignments on both axes to the aligned base class.
 */
package app;

import android.graphics.drawable.Drawable;

import com.pspdfkit.ui.note.AlignedAnnotationHinterDrawable;

public final class CenteredHinterDrawable extends AlignedAnnotationHinterDrawable {
   public CenteredHinterDrawable(Drawable drawable, AnnotationHolder holder, HinterOptions options) {
      super(drawable, holder, options, AlignedAnnotationHinterDrawable.HorizontalAlignment.CENTER, AlignedAnnotationHinterDrawable.VerticalAlignment.CENTER);
   }
}
