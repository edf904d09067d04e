/*
 * Builds note annotations: the builder starts from the ANNOTATION_NOTE property set, and build
 * wraps the collected properties in a new NoteAnnotationImpl.
 */
package com.pspdfkit.framework;

import com.pspdfkit.annotations.configuration.AnnotationProperty;

import common.AnnotationBuilder;
import common.NoteAnnotation;

public final class NoteAnnotationBuilder extends AbstractAnnotationBuilder<AnnotationBuilder> implements AnnotationBuilder
{
    
    @Override
    public final NoteAnnotation build() {
        // Each call constructs a new NoteAnnotationImpl.
        return new NoteAnnotationImpl(getProperties());
    }
    
    public NoteAnnotationBuilder() {
        super(AnnotationProperty.ANNOTATION_NOTE);
    }
}
