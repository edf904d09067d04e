package com.pspdfkit.framework;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;

import io.reactivex.Observable;

import java.util.EnumSet;
import java.util.List;

import o.AnnotationProviderHost;
import com.pspdfkit.framework.AnnotationWithProperties;
import o.NativeAnnotation;

public final class MarkupAnnotationUtils {
    /**
     * Only these types are accepted by findMatchingMarkupAnnotation.
     */
    private static final EnumSet<AnnotationType> markupTypes = EnumSet
            .of(AnnotationType.REDACT,
                    AnnotationType.HIGHLIGHT,
                    AnnotationType.SQUIGGLY,
                    AnnotationType.STRIKEOUT,
                    AnnotationType.UNDERLINE);

    /**
     * Utility method to find a markup annotation on the page that matches type, color, opacity and
     * intersects one of the rectangles.
     *
     * @param target  where to find the page
     * @param pageIdx the page to find the annotation from
     * @param type    the markup type to find
     * @param colour  the colour to find
     * @param opacity the opacity (A, 0-1 float) to find
     * @param rects   check rects, any hit per rect is valid
     */
    public static AnnotationWithProperties findMatchingMarkupAnnotation(
            AnnotationProviderHost target, int pageIdx,
            AnnotationType type, int colour,
            float opacity, List<RectF> rects) {
        if (!markupTypes.contains(type)) {
            throw new IllegalArgumentException(
                    String.format(
                            "The passed annotation type (%s) is not a markup annotation (%s)",
                            type.toString(), markupTypes.toString()));
        }

        // Blocks the calling thread until the first match or the end of the page's annotations.
        // Returns null when nothing matches.
        return target.getAnnotationProvider()
                .getAnnotationsAsync(pageIdx)
                .flatMap(Observable::fromIterable)
                .filter(annotation -> {
                    if (annotation.getType() != type) {
                        return false;
                    }

                    NativeAnnotation markup = (AnnotationWithProperties) annotation;

                    // A missing colour compares as 0 and a missing opacity as 1.0. Both need exact
                    // equality, including the float.
                    if (markup.properties.get(10, 0).intValue() != colour) {
                        return false;
                    }

                    if (markup.properties.get(12, 1.0F).floatValue() != opacity) {
                        return false;
                    }

                    // The annotation's bounding box has to intersect one of the given rects.
                    RectF test = markup.getRect(null);
                    // Sorting orders the edges so that intersects also works on inverted rects.
                    test.sort();

                    RectF subRect = new RectF();
                    for (RectF rect : rects) {
                        // Only the copy is sorted; the caller's rects stay unchanged.
                        subRect.set(rect);
                        subRect.sort();
                        if (RectF.intersects(subRect, test)) {
                            return true;
                        }
                    }

                    return false;
                })
                .cast(AnnotationWithProperties.class)
                .blockingFirst(null);
    }

    /**
     * Some annotation types contain multiple rects, merging those rects while
     * respecting and updating is needed.
     *
     * @param annotation the annotation that was newly created/modified
     * @param rects      the new set of rect that need to be contained in the annotation
     */
    public static void mergeRects(AnnotationWithProperties annotation,
                                  final List<RectF> rects) {
        List<RectF> existingRects = Preconditions.copyOf(annotation.getRects());
        existingRects.addAll(Preconditions.copyOf(rects));

        for (RectF rect : existingRects) {
            rect.sort();
        }

        // Duplicates collapse to one rect, because b.contains(a) also holds for equal rects.
        for (int i = 0; i < existingRects.size(); i++) {
            RectF a = existingRects.get(i);

            // Drop rects that are fully contained in another rect of the markup.
            for (int j = i + 1; j < existingRects.size(); j++) {
                RectF b = existingRects.get(j);

                // If a is contained in b, a can be dropped and the current
                // rect needs to be dropped. The outer loop continues
                // and removes any further contained rects.
                if (b.contains(a)) {
                    existingRects.remove(i);
                    // The loop then moves back one step, so the rect now at i is checked as well.
                    i -= 1;
                    break;
                }
                // If the b is contained in a, b can be dropped
                if (a.contains(b)) {
                    existingRects.remove(j);
                    // Stay on the same index, since the next rect has moved into it.
                    j -= 1;
                }
            }
        }

        // sort() left bottom >= top. After this swap every rect has left <= right and top >=
        // bottom.
        for (RectF rect : existingRects) {
            if (rect.left > rect.right) {
                float tmp = rect.left;
                rect.left = rect.right;
                rect.right = tmp;
            }
            if (rect.bottom > rect.top) {
                float tmp = rect.bottom;
                rect.bottom = rect.top;
                rect.top = tmp;
            }
        }

        annotation.setRects(existingRects);
    }
}
