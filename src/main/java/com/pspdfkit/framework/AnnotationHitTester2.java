package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.pspdfkit.annotations.AnnotationType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import shared.AnnotationItem;

/**
 * Utility class with common methods for find an annotation above a particular
 * screen coordinate.
 */
public class AnnotationHitTester2 {

    /**
     * An interface to find out if an annotation should be accept or not.
     */
    public static interface Filter2 {
        /**
         * Returns true if the annotation should be accepted, false otherwise.
         * @param annotation the annotation to test
         * @return true if the annotation is accepted
         */
        boolean accept(AnnotationItem annotation);
    }

    /**
     * This is the underlying hit tester, which does the low-level hit testing.
     */
    private final AnnotationHitTester hitTester;

    /**
     * A set of annotation types that are allowed to be hit.
     */
    private EnumSet<AnnotationType> allowedTypes = EnumSet.allOf(AnnotationType.class);

    /**
     * A custom filter. If specified the filter is used as an additional check.
     */
    private Filter2 filter;

    /**
     * Every hit test delegates to this tester; this class only filters its results.
     */
    public AnnotationHitTester2(AnnotationHitTester hitTester) {
        this.hitTester = hitTester;
    }

    /**
     * Finds the first annotation at the specified point that matches the 
     * configuration of this class instance.
     * 
     * @param event the motion event that triggered the hit test
     * @param invertedMatrix the inverted matrix for screen-pdf coordinates transformation
     * @param allowNonEditableAnnotations if property {@code true} then non editable annotation can be retuned.
     * @return first valid annotation found
     */
    public AnnotationItem hitTestFirst(MotionEvent event, Matrix invertedMatrix, boolean allowNonEditableAnnotations) {
        // Results keep the underlying tester's order, so the first match there wins. Returns null
        // when nothing matches.
        List<AnnotationItem> hitTestResult = hitTester.hitTest(event, invertedMatrix);
        for (AnnotationItem annotation : hitTestResult) {
            if (matches(annotation, allowNonEditableAnnotations)) {
                return annotation;
            }
        }
        return null;
    }

    /**
     * Returns all annotations at the specified point that match the
     * configuration of this class instance.
     * 
     * @param event the motion event that triggered the hit test
     * @param invertedMatrix the inverted matrix for screen-pdf coordinates transformation
     * @param allowNonEditableAnnotations if property {@code true} then non editable annotations can be retuned.
     * @return a list of matching annotations
     */
    public List<AnnotationItem> hitTestAll(MotionEvent event, Matrix invertedMatrix, boolean allowNonEditableAnnotations) {
        List<AnnotationItem> hitTestResult = hitTester.hitTest(event, invertedMatrix);
        // Sized for the case where every hit matches.
        List<AnnotationItem> validAnnotations = new ArrayList<>(hitTestResult.size());
        for (AnnotationItem annotation : hitTestResult) {
            if (matches(annotation, allowNonEditableAnnotations)) {
                validAnnotations.add(annotation);
            }
        }
        return validAnnotations;
    }

    /**
     * Returns true if the specified annotation matches the allowed annotation
     * types, is editable and has a native annotation, false otherwise.
     * 
     * @param annotation the annotation to test
     * @return true if the annotation is eligible
     */
    public boolean isEligible(AnnotationItem annotation) {
        // Type is checked first, and the attachment before the delegate's native annotation is
        // read.
        return allowedTypes.contains(annotation.getType()) &&
               AnnotationUtils.isEditable(annotation) &&
               annotation.attachment != null && annotation.delegate.getNativeAnnotation() != null;
    }

    /**
     * Returns true if the underlying hit tester accepts the annotation.
     * 
     * @param annotation the annotation to test
     * @return true if the annotation is accepted by the underlying hit tester
     */
    public boolean isProviderAccepted(AnnotationItem annotation) {
        return hitTester.isHittable(annotation);
    }

    /**
     * Sets a set of types that are allowed to be hit.
     * 
     * @param typesToHandle the set of types to enable hit testing
     */
    public void setAllowedTypes(EnumSet<AnnotationType> typesToHandle) {
        // Stored by reference, so later changes to the caller's set change what can be hit. It
        // must not be null by the time isEligible runs.
        allowedTypes = typesToHandle;
    }

    /**
     * Sets an additional filter the annotation has to match (in additional to
     * input provider and allowed type).
     * 
     * If null no additional filter is enabled.
     * 
     * @param filterToHandle the filter
     */
    public void setFilter(Filter2 filterToHandle) {
        filter = filterToHandle;
    }

    /**
     * Returns true if the specified annotation matches (according to the
     * annotation hit test configuration).
     * 
     * @param annotation the annotation to test
     * @return true if the default checks match the annotation
     */
    private boolean matches(AnnotationItem annotation, boolean allowNonEditableAnnotations) {
        // allowNonEditableAnnotations skips all of isEligible, including the type and attachment
        // checks, not only editability. The filter and the provider check always apply.
        return (filter == null || filter.accept(annotation)) &&
                isProviderAccepted(annotation) &&
                (allowNonEditableAnnotations || isEligible(annotation));
    }
}
