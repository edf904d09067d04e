package o;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.y8;

import java.util.ArrayList;
import java.util.List;

/**
 * Ink annotation made of lines of points with a line width.
 */
public class InkAnnotationLineWidth extends AnnotationBase {
    // Property key of the line width.
    static final int PARAM_LINE_WIDTH = 101;

    public InkAnnotationLineWidth(h parameters) {
        super(parameters);
    }

    public InkAnnotationLineWidth(int type) {
        super(type);
    }

    public InkAnnotationLineWidth(y8 document, NativeAnnotation nativeInstance) {
        super(document, nativeInstance);
    }

    @Override
    public final AnnotationType getType() {
        return AnnotationType.INK;
    }

    @Override
    final AnnotationBase copy() {
        AnnotationBase copy = new InkAnnotationLineWidth(new h(properties));
        copy.internal.prepareForCopy();
        return copy;
    }

    @Override
    public final void applyBoundingBoxChange(RectF oldSize, RectF newSize) {
        final List<List<PointF>> l = properties.a(100, List.class);
        List<List<PointF>> lines = l == null ? new ArrayList<>() : l;
        if (lines.isEmpty()) {
            return;
        }

        List<List<PointF>> newLines = new ArrayList<>(lines.size());

        final float availableZoom = 1.0f;
        // Ratio of new to old width. With old width 200 and new width 100 it is 0.5, so a line
        // width of 4 gives a half width of 2, a scaled half width of 1 and a new line width of 2.
        float zoomToDisplayUnits = newSize.width() / oldSize.width();
        if (!pg.a(zoomToDisplayUnits)) {
            // The ratio is not usable: keep the line width unscaled.
            zoomToDisplayUnits = availableZoom;
        }

        float actualLineWidth;
        if (owner != null && internal.getNativeAnnotation() != null
                && internal.getAdditionalData("InkAnnotation.ActualLineWidth") != null) {

            // The unsnapped line width is kept in the additional data, so prefer it when present.
            try {
                // The stored text is produced by String.valueOf, but anything unparsable falls
                // back to the line width property.
                actualLineWidth = Float.parseFloat(internal.getAdditionalData("InkAnnotation.ActualLineWidth"));
            } catch (NumberFormatException nfEx) {
                actualLineWidth = this.properties.a(PARAM_LINE_WIDTH, 0.f);
            }
        } else {
            actualLineWidth = this.properties.a(PARAM_LINE_WIDTH, 0.f);
        }
        final float halfLineWidth = actualLineWidth / 2.f;
        final float scaledHalfLineWidth = zoomToDisplayUnits * halfLineWidth;

        // A single point is mapped without insetting the rects.
        boolean inset = lines.size() > 1 || lines.get(0).size() != 1;
        if (inset) {
            // Inset with line width / 2 because only the half is displayed left/right and below/above the bounds.
            oldSize.inset(halfLineWidth, -halfLineWidth);
            newSize.inset(scaledHalfLineWidth, -scaledHalfLineWidth);
        }

        // oldSize and newSize are the caller's rects and are changed in place. The matrix must be
        // built while they are inset, and the inset must be undone by the same amounts so the
        // caller gets them back unchanged.
        final Matrix matrix = pg.a(oldSize, newSize);

        if (inset) { // Undo the inset.
            oldSize.inset(-halfLineWidth, halfLineWidth);
            newSize.inset(-scaledHalfLineWidth, scaledHalfLineWidth);
        }

        for (final List<PointF> line : lines) {
            final List<PointF> newLine = new ArrayList<>(line.size());
            for (final PointF originalPoint : line) {
                // Each point is copied before transforming, so the stored lines stay untouched
                // until they are replaced as a whole.
                final PointF newPoint = new PointF(originalPoint.x, originalPoint.y);
                pg.a(newPoint, matrix);
                newLine.add(newPoint);
            }
            newLines.add(newLine);
        }

        c.a((Object) newLines, "lines");
        properties.a(100, newLines);
        float scaledLineWidth = scaledHalfLineWidth * 2.f;
        // The stored line width never drops below 1.
        setLineWidth(Math.max(scaledLineWidth, 1.f));
        if (owner != null && internal.getNativeAnnotation() != null) {
            // This runs after setLineWidth, so it overwrites the clamped value with the unclamped
            // one. A later resize then scales from the exact width.
            internal.setAdditionalData("InkAnnotation.ActualLineWidth", String.valueOf(scaledLineWidth), false);
        }
    }

    @Override
    public final boolean hasMultiplePoints() {
        final List<List<PointF>> l = properties.a(100, List.class);
        List<List<PointF>> lines = l == null ? new ArrayList<>() : l;
        // Empty lines, or a single line with at most one point, count as not multiple.
        return lines != null && lines.size() > 0 && (lines.size() > 1 || lines.get(0).size() > 1);
    }

    public final void setLineWidth(float lineWidth) {
        if (owner != null && internal.getNativeAnnotation() != null) {
            // Save the actual line width in the additionalData.
            internal.setAdditionalData("InkAnnotation.ActualLineWidth", String.valueOf(lineWidth), false);
        }
        properties.a(PARAM_LINE_WIDTH, Float.valueOf(lineWidth));
    }
}
