/*
 * Orders annotations so that widget annotations sort after all others; any two widgets, or any two
 * non-widgets, compare equal.
 */
package com.pspdfkit.framework.views.page;

import com.pspdfkit.annotations.AnnotationType;

import java.util.Comparator;

import common.AnnotationModel;

/**
 * Orders widget annotations after all other annotations.
 */
class WidgetFirstComparator implements Comparator<AnnotationModel> {

    /**
     * The host argument is not used.
     */
    WidgetFirstComparator(h host) {
    }

    boolean isWidgetAnnotation(AnnotationModel annotation) {
        return AnnotationType.WIDGET.equals(annotation.getType());
    }

    @Override
    public int compare(AnnotationModel lhs, AnnotationModel rhs) {
        // For example, sorting [widget, ink] ascending gives [ink, widget]; equal pairs keep their
        // order under a stable sort.
        if (isWidgetAnnotation(lhs) && !isWidgetAnnotation(rhs)) {
            return 1;
        } else if (!isWidgetAnnotation(lhs) && isWidgetAnnotation(rhs)) {
            return -1;
        }
        return 0;
    }
}
