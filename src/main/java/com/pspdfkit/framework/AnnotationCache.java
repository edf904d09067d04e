/*
 * Declares a cache of AnnotationItem entries that can be looked up by a set of ids or by native
 * annotation, added to, invalidated and released. NO_ID and NO_POSITION are null Integer markers.
 */
package com.pspdfkit.framework;

import com.pspdfkit.framework.jni.NativeAnnotation;

import java.util.List;
import java.util.Set;

import common.AnnotationItem;
import common.Cache;

public interface AnnotationCache extends Cache {
    public static final Integer NO_ID = null;
    public static final Integer NO_POSITION = null;

    List<AnnotationItem> getItemsByIds(Set<Integer> set);

    AnnotationItem getItemByAnnotation(NativeAnnotation nativeAnnotation);

    void release();

    void addItem(AnnotationItem annotationItem);

    void invalidateCache();
}
