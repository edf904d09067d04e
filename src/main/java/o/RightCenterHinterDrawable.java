/*
 * Draws an annotation hint from the given drawable, always aligned to the right and vertically
 * centred, by passing fixed alignments to the base hinter drawable.
 */
package o;

import android.graphics.drawable.Drawable;

import com.pspdfkit.ui.note.AlignedAnnotationHinterDrawable;

public final class RightCenterHinterDrawable extends AlignedAnnotationHinterDrawable {

    public RightCenterHinterDrawable(Drawable drawable, HintedAnnotation annotation, ViewerConfiguration pdfConfiguration) {
        super(drawable, annotation, pdfConfiguration, HorizontalAlignment.RIGHT, VerticalAlignment.CENTER);
    }
}
