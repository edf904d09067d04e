package com.pspdfkit.framework;

import common.AnnotationItem;

/** Receives notifications about changes to annotation properties. */
public interface rf {
    /**
     * Called when a property of an annotation changes.
     *
     * @param annotation Annotation that had a property changed.
     * @param property Identifier of the changed property.
     * @param oldValue The previous value for the property.
     * @param newValue The new value for the property.
     */
    void onAnnotationPropertyChange(AnnotationItem annotation,
                                    int property, Object oldValue,
                                    Object newValue);
}
