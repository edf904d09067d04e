/*
 * Builds and caches the drawables that render annotations on each page, and requests a redraw when
 * relevant annotations change. getDrawablesForPage filters a page's annotations with gg.l and
 * reuses the drawable cached for the same annotation object. It creates a type-specific drawable
 * for each new annotation and marks cached drawables whose annotation has gone as removed. The
 * listener callbacks only call notifyDrawablesChanged, so the rebuild happens on the next page
 * request.
 */
package app;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.gg;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the {@link AnnotationDrawable} that should be rendered for each annotation.
 */
public class AnnotationDrawableProvider extends DrawableProvider implements AnnotationSource.UpdateListener {

    /**
     * Per-page list of the drawables returned last time; it is compared against the next request
     * to find reused and removed drawables.
     */
    private final PageCache<List<AnnotationDrawable>> cache = new PageCache<>();

    /**
     * If loading fails and this is null, every page gets an empty list and nothing is cached.
     */
    private final Drawable drawable;

    private final AnnotationDrawableStyle helper;

    /**
     * Creates a provider whose drawable is loaded from the style's drawable resource.
     *
     * @param context The context.
     */
    public AnnotationDrawableProvider(Context context) {
        helper = new AnnotationDrawableStyle(context);
        drawable = DrawableLoader.load(context, helper.drawableResId);
    }

    // Finds the annotation drawable that is linked to the provided annotation.
    private static AnnotationDrawable findMatching(List<AnnotationDrawable> haystack, PdfAnnotation needle) {
        if (haystack == null) {
            return null;
        }
        for (AnnotationDrawable annotationDrawable : haystack) {
            // Annotations are matched by identity.
            if (annotationDrawable.annotation == needle) {
                return annotationDrawable;
            }
        }
        return null;
    }

    @Override
    public void onAnnotationCreated(PdfAnnotation annotation) {
        // Only annotations that pass the same gg.l check used when building the drawables trigger
        // a redraw.
        if (gg.l(annotation)) {
            notifyDrawablesChanged();
        }
    }

    /**
     * Updates do not trigger a redraw, since an existing drawable stays matched to its annotation
     * object.
     */
    @Override
    public void onAnnotationUpdated(PdfAnnotation annotation) {
    }

    @Override
    public void onAnnotationRemoved(PdfAnnotation annotation) {
        if (gg.l(annotation)) {
            notifyDrawablesChanged();
        }
    }

    @Override
    public void onAnnotationZOrderChanged(int index, List<PdfAnnotation> oldOrder, List<PdfAnnotation> newOrder) {
        notifyDrawablesChanged();
    }

    @Override
    public final List<? extends MatrixDrawable> getDrawablesForPage(PdfDocumentModel tile, int i) {
        // Locks the provider so that concurrent page requests cannot interleave reads and writes
        // of the cache.
        synchronized (this) {
            List<AnnotationDrawable> annotationDrawables = new ArrayList<>();

            if (drawable == null) {
                return annotationDrawables;
            }

            // This is null on the first request for a page, so every annotation then gets a new
            // drawable.
            List<AnnotationDrawable> oldAnnotationDrawables = cache.get(i);
            for (PdfAnnotation annotation : tile.getAnnotationProvider().getAnnotations(i)) {
                if (!gg.l(annotation)) {
                    continue;
                }

                AnnotationDrawable annotationDrawable = findMatching(oldAnnotationDrawables, annotation);
                if (annotationDrawable == null) {
                    // Types are checked in this order, so a CustomAnnotation whose type is ink,
                    // polygon or polyline gets a path drawable. Types not listed here get no
                    // drawable and are skipped.
                    if (annotation.getType() == AnnotationType.INK ||
                            annotation.getType() == AnnotationType.POLYGON ||
                            annotation.getType() == AnnotationType.POLYLINE) {
                        annotationDrawable = new PathAnnotationDrawable(drawable, annotation, helper);
                    } else if (annotation instanceof CustomAnnotation) {
                        annotationDrawable = new CustomAnnotationDrawable(drawable, annotation, helper);
                    } else if (annotation.getType() == AnnotationType.LINE) {
                        annotationDrawable = new LineAnnotationDrawable(drawable, annotation, helper);
                    } else if (annotation.getType() == AnnotationType.SQUARE ||
                            annotation.getType() == AnnotationType.CIRCLE) {
                        annotationDrawable = new ShapeAnnotationDrawable(drawable, annotation, helper);
                    } else if (annotation.getType() == AnnotationType.STAMP) {
                        annotationDrawable = new StampAnnotationDrawable(drawable, annotation, helper);
                    }
                } else {
                    // The drawable already created for this annotation is reused.
                    annotationDrawable.markReused();
                }

                if (annotationDrawable != null) {
                    annotationDrawables.add(annotationDrawable);
                }
            }

            // Drawables whose annotation is no longer on the page are marked as removed.
            if (oldAnnotationDrawables != null) {
                // After this step, only the stale drawables remain in the old list. For example,
                // if the cache held drawables for A and B and the page now has only A, A is reused
                // and B is marked removed.
                oldAnnotationDrawables.removeAll(annotationDrawables);
                for (AnnotationDrawable oldAnnotationDrawable : oldAnnotationDrawables) {
                    oldAnnotationDrawable.markRemoved();
                }
            }

            // A copy is stored, so changes the caller makes to the returned list do not alter the
            // cache.
            cache.put(i, new ArrayList<>(annotationDrawables));
            return annotationDrawables;
        }
    }
}
