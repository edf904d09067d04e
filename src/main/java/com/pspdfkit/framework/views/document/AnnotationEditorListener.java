/*
 * Callback through which a view asks for one annotation's editor to be shown.
 */
package com.pspdfkit.framework.views.document;

import internal.Annotation;

public interface AnnotationEditorListener {
    void showAnnotationEditor(Annotation annotation, boolean z);
}
