/*
 * One method may return an ai, or null, for an annotation and render strategy; the other two take
 * an ai, and b returns a boolean.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;

import o.setItemPrefetchEnabled;

public interface di {

    @Nullable
    ai a(@NonNull setItemPrefetchEnabled annotation,
         AnnotationOverlayRenderStrategy.Strategy strategy);

    void a(@NonNull ai renderer);

    boolean b(@NonNull ai removedRenderer);
}
