/*
 * Static helpers for annotation overlay views. createLayoutParams reuses the view's current
 * OverlayLayoutParams or makes new ones, and fills IconCompatParcelizer with the bounding box of
 * the renderer's annotations. For a single annotation it also picks centered or top-left
 * placement, and updateLayoutParams applies the result back to the view. The paint helpers map a
 * BlendMode to a PorterDuff transfer mode on a reset Paint and pick a matching background color,
 * while invertBlendMode swaps MULTIPLY and SCREEN.
 */
package com.pspdfkit.framework;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.BlendMode;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import internal.PageAnnotation;

/**
 * Contains various utils for {@link AnnotationRenderer} implementations.
 */
public class AnnotationOverlayHelper {

    /**
     * Types that get write = true and CENTER placement when they carry the NOZOOM flag or when
     * isDummyNoteVariant is set; all other types always get TOP_LEFT.
     */
    private static final EnumSet<AnnotationType> noZoomTypes = EnumSet.of(
        AnnotationType.NOTE,
        AnnotationType.FILE,
        AnnotationType.SOUND,
        AnnotationType.STAMP);

    public static void updateLayoutParams(AnnotationRenderer renderer) {
        // Passes false, so only the NOZOOM flag decides centered placement here; reused params are
        // changed in place and then set on the view again.
        renderer.getView().setLayoutParams(createLayoutParams(renderer, false));
    }

    public static BlendMode invertBlendMode(BlendMode blendMode) {
        if (blendMode == BlendMode.MULTIPLY) {
            return BlendMode.SCREEN;
        }
        // MULTIPLY and SCREEN swap with each other; every other mode, NORMAL included, comes back
        // unchanged.
        return blendMode == BlendMode.SCREEN ? BlendMode.MULTIPLY : blendMode;
    }

    /**
     * Creates new {@link OverlayLayoutParams} for the provided {@link AnnotationRenderer}.
     *
     * @param renderer The renderer for which we are creating layout params.
     * @param isDummyNoteVariant If {@code true}, annotations of the note, file, sound and stamp types are
     *     laid out as no-zoom annotations even when they don't have the {@link AnnotationFlags#NOZOOM} flag.
     * @return the created {@link OverlayLayoutParams} or the modified layout params if the renderer
     *     already had pre-existing layout params.
     */
    public static OverlayLayoutParams createLayoutParams(final AnnotationRenderer renderer, boolean isDummyNoteVariant) {
        final OverlayLayoutParams layoutParams;
        // Reusing the view's current params keeps any fields this method does not touch; only the
        // box and, for a single annotation, write/read are overwritten.
        if (renderer.getView().getLayoutParams() instanceof OverlayLayoutParams) {
            layoutParams = (OverlayLayoutParams) renderer.getView().getLayoutParams();
        } else {
            layoutParams = new OverlayLayoutParams();
        }
        RectF updatedBBox = null;
        // A holder of several annotations gets the union of all their boxes and keeps its existing
        // write/read values.
        if (renderer instanceof AnnotationHolder) {
            final AnnotationHolder holder = (AnnotationHolder) renderer;
            final List<PageAnnotation> annotations = holder.getAnnotations();
            // An empty holder yields an empty RectF rather than null, so the previous box is
            // overwritten instead of kept.
            if (annotations.isEmpty()) {
                updatedBBox = new RectF();
            } else {
                final List<RectF> annotationBBoxes = new ArrayList<RectF>(annotations.size());
                for (final PageAnnotation annotation: annotations) {
                    annotationBBoxes.add(annotation.getBoundingBox(null));
                }
                updatedBBox = Preconditions.union(annotationBBoxes);
            }
        } else {
            final PageAnnotation annotation = renderer.getAnnotation();
            // With no annotation, updatedBBox stays null and the box already in the params is left
            // as it was.
            if (annotation != null) {
                updatedBBox = annotation.getBoundingBox(null);
                // Both conditions must hold: a NOTE without NOZOOM gets TOP_LEFT unless
                // isDummyNoteVariant is true, and an INK annotation with NOZOOM still gets
                // TOP_LEFT.
                if (noZoomTypes.contains(annotation.getType()) &&
                    (isDummyNoteVariant || annotation.hasFlag(AnnotationFlags.NOZOOM))) {
                    layoutParams.write = true;
                    layoutParams.read = OverlayLayoutParams.LayoutPosition.CENTER;
                } else {
                    layoutParams.write = false;
                    layoutParams.read = OverlayLayoutParams.LayoutPosition.TOP_LEFT;
                }
            }
        }

        if (updatedBBox != null) {
            // RectF.set copies the four values into the existing rect, so the params do not keep a
            // reference to updatedBBox.
            layoutParams.IconCompatParcelizer.set(updatedBBox);
        }
        return layoutParams;
    }

    /**
     * Reusing out avoids an allocation, but reset wipes any color, style or xfermode the caller
     * had set; NORMAL returns the plain reset paint with no xfermode.
     */
    public static Paint preparePaint(Paint out, BlendMode mode) {
        Paint p = out;
        if (p == null) {
            p = new Paint();
        } else {
            p.reset();
        }

        if (mode == BlendMode.NORMAL) {
            return p;
        }

        // SRC stays in place for any mode other than the five handled below.
        PorterDuff.Mode pdMode = PorterDuff.Mode.SRC;
        switch (mode) {
            case MULTIPLY:
                pdMode = PorterDuff.Mode.MULTIPLY;
                break;
            case SCREEN:
                pdMode = PorterDuff.Mode.SCREEN;
                break;
            case OVERLAY:
                pdMode = PorterDuff.Mode.OVERLAY;
                break;
            case DARKEN:
                pdMode = PorterDuff.Mode.DARKEN;
                break;
            case LIGHTEN:
                pdMode = PorterDuff.Mode.LIGHTEN;
                break;
        }

        p.setXfermode(new PorterDuffXfermode(pdMode));
        return p;
    }

    /**
     * White under MULTIPLY and black under SCREEN leave drawn colors unchanged; every other mode
     * gets a transparent background.
     */
    public static int backgroundColorFor(BlendMode mode) {
        switch (mode) {
            case MULTIPLY:
                return Color.WHITE;
            case SCREEN:
                return Color.BLACK;
        }
        return Color.TRANSPARENT;
    }
}
