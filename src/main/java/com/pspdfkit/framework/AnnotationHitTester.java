package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pspdfkit.R;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.jni.NativeAnnotationHitDetectionOptions;
import com.pspdfkit.framework.jni.NativeAnnotationPager;
import com.pspdfkit.framework.jni.NativeAnnotationType;
import com.pspdfkit.framework.jni.NativePdfObjectsHitDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import o.isChildOrHidden;
import shared.AnnotationItem;

/**
 * Class for speeding up the hit testing of annotations on a page.
 * <p/>
 * This keeps a list of all annotations and speeds up the hit testing process by
 * caching the annotations hit at the last tested point.
 */
public class AnnotationHitTester {

    /**
     * Passed unchanged into every hit detection options object; nothing in this class adds entries
     * to it.
     */
    private static final ArrayList<NativeAnnotationType> annotationTypes = new ArrayList<NativeAnnotationType>();

    private final PdfContext document;
    /**
     * Touch tolerance in view pixels, read once from resources and converted to page units on each
     * test, because the page-to-view scale depends on the matrix given.
     */
    private final int hitSlop;

    private List<? extends AnnotationItem> annotations = Collections.emptyList();
    private isChildOrHidden<AnnotationItem> annotationsByIdentifier = new isChildOrHidden<>();

    private final EnumSet<AnnotationType> ignoredTypes;

    /**
     * Cache of the last tested page point and its hits. Both are changed only inside blocks
     * synchronized on this object.
     */
    private final PointF lastPoint = new PointF();
    private final List<AnnotationItem> hitAnnotations = new ArrayList<>();

    public AnnotationHitTester(Context context,
                               PdfContext document,
                               EnumSet<AnnotationType> onlyAnnotationTypes) {
        this.document = document;
        this.hitSlop = context.getResources().getDimensionPixelSize(R.dimen.pspdf__annotation_hit_slop);
        // A null set is stored as an empty set, so no type is excluded. The set is copied, so
        // later changes by the caller do not affect hit testing.
        this.ignoredTypes = onlyAnnotationTypes == null ? EnumSet.noneOf(AnnotationType.class) : EnumSet.copyOf(onlyAnnotationTypes);
    }

    /**
     * Indexes each item that has a native annotation by its native identifier, so native hit
     * results can be mapped back to items. Items without one stay in the list but can never appear
     * in results. The cached result is cleared afterwards.
     */
    public void setAnnotations(List<? extends AnnotationItem> annotations) {
        this.annotations = annotations;
        for (AnnotationItem item : annotations) {
            if (item.internal.getNativeAnnotation() != null) {
                annotationsByIdentifier.AudioAttributesCompatParcelizer(item.internal.getNativeAnnotation().getIdentifier(), item);
            }
        }

        synchronized (this) {
            lastPoint.set(0, 0);
            hitAnnotations.clear();
        }
    }

    public List<AnnotationItem> hitTest(MotionEvent event, Matrix pageToViewMatrix) {
        return hitTestAt(event.getX(), event.getY(), pageToViewMatrix, true);
    }

    /**
     * Current rules for hit-testability:
     *
     * <ul>
     *   <li>We ignore everything that is explicitly excluded from the set of annotation types on instantiation</li>
     *   <li>The annotation has to pass {@link AnnotationUtils#isHitTestable}</li>
     * </ul>
     *
     * @param annotationItem An annotation to check if hit testing is possible.
     * @return <b>true</b>, if {@code annotationItem} is hit testable, <b>false</b> otherwise.
     */
    public boolean isHittable(AnnotationItem annotationItem) {
        return (!ignoredTypes.contains(annotationItem.getType())) && AnnotationUtils.isHitTestable(annotationItem);
    }

    /**
     * Hit testing direct touches to get the touched annotation.
     *
     * @param ev Event from motion gesture.
     * @param pageToViewMatrix Matrix used to bring the touch coordinates into page space.
     * @return Touched annotation or null if there is no annotation.
     */
    public AnnotationItem hitTestFirst(MotionEvent ev, Matrix pageToViewMatrix) {
        List<AnnotationItem> hitAnnotations = hitTestAt(ev.getX(), ev.getY(), pageToViewMatrix, false);
        // An empty or null result yields null.
        return hitAnnotations != null && hitAnnotations.size() > 0 ? hitAnnotations.get(0) : null;
    }

    /**
     * Coordinates are in view space. The returned list is always new or immutable, so the caller
     * may keep it. With getMultipleAnnotations false, only the first result in detector order is
     * returned.
     */
    public List<AnnotationItem> hitTestAt(float viewPositionX, float viewPositionY, Matrix pageToViewMatrix,
            boolean getMultipleAnnotations) {
        if (annotations.isEmpty() || document == null) {
            return Collections.emptyList();
        }

        final PointF touchPoint = new PointF();
        final RectF touchRect = new RectF();
        touchPoint.set(viewPositionX, viewPositionY);
        TransformationUtils.convertViewPointToPdfPoint(touchPoint, pageToViewMatrix);
        // The detector takes a rectangle, so the point is widened to one page unit; e.g. point
        // (10, 20) becomes rect (10, 20, 11, 21). Hit slop is applied separately through the
        // options.
        touchRect.set(touchPoint.x, touchPoint.y, touchPoint.x + 1, touchPoint.y + 1);

        synchronized (this) {
            // Only the page point is compared; getMultipleAnnotations is applied afresh to the
            // cached list.
            if (lastPoint.equals(touchPoint)) {
                return limitResults(hitAnnotations, getMultipleAnnotations);
            }
        }

        List<AnnotationItem> annotationsToTest = new ArrayList<>(annotations.size());
        for (AnnotationItem item : annotations) {
            // Only hittable items attached to a document and backed by a native annotation are
            // sent, since the detector works on native objects.
            if (isHittable(item) && item.attachedDocument != null && item.internal.getNativeAnnotation() != null) {
                annotationsToTest.add(item);
            }
        }

        // Nothing to do if we have no annotations to hit test against.
        if (annotationsToTest.isEmpty()) {
            return Collections.emptyList();
        }

        List<AnnotationItem> resultList;
        NativePdfObjectsHitDetector hitDetector = this.document.getPdfObjectsHitDetector();
        NativeAnnotationPager annotationsToHit = NativeConverters.toNativeAnnotationPager(annotationsToTest);
        // The slop is converted with the current matrix so the tolerance follows the present zoom.
        NativeAnnotationPager nativeResults = hitDetector.filterAndSortAnnotationsAtPdfRect(annotationsToHit, touchRect,
                new NativeAnnotationHitDetectionOptions(annotationTypes, TransformationUtils.convertViewSizeToPdfSize(hitSlop, pageToViewMatrix), true));
        isChildOrHidden<AnnotationItem> annotationMap = annotationsByIdentifier;
        List<NativeAnnotation> entries;

        List<AnnotationItem> hitAnnotations = new ArrayList<>(nativeResults.size());

        // Results are read from the native pager in chunks of 100. Identifiers missing from the
        // index are dropped, so the list can be shorter than the native count.
        for (int i = 0; i < nativeResults.size(); i += 100) {
            entries = nativeResults.get(i, 100);
            for (NativeAnnotation nativeAnnotation : entries) {
                AnnotationItem item = annotationMap.write(nativeAnnotation.getIdentifier(), null);
                if (item != null) {
                    hitAnnotations.add(item);
                }
            }
        }

        // The point and its hits are stored and the result built under one lock, so other callers
        // never see a point paired with another point's hits.
        synchronized (this) {
            lastPoint.set(touchPoint);
            // It's fine to reuse the same collection here since we synchronize
            // any and all changes to it.
            this.hitAnnotations.clear();
            this.hitAnnotations.addAll(hitAnnotations);
            resultList = limitResults(this.hitAnnotations, getMultipleAnnotations);
        }

        return resultList;
    }

    private List<AnnotationItem> limitResults(List<AnnotationItem> results, boolean getMultipleAnnotations) {
        if (getMultipleAnnotations) {
            // We have to make a copy here, since this list is reused between calls.
            return new ArrayList<>(results);
        } else {
            // Return an immutable list here to make sure subsequent calls to hitTestAt()
            // can't modify our list.
            if (results.size() != 0) {
                return Collections.singletonList(results.get(0));
            } else {
                return Collections.emptyList();
            }
        }
    }
}
