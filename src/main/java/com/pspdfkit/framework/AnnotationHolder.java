/*
 * Exposes a list of annotation items alongside the rendering contract it inherits.
 */
package com.pspdfkit.framework;

import java.util.List;

import common.AnnotationItem;

public interface AnnotationHolder<T extends AnnotationItem> extends AnnotationRenderer<T> {
    List<T> getAnnotations();
}
