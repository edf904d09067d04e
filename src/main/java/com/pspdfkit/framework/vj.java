package com.pspdfkit.framework;

import android.view.View;

import o._copyCurrentContents;
import o.getKeyType;
import o.setCurrentItem;

/**
 * The UI of a form element defined by a {@link setCurrentItem} of type T.
 */
public interface vj<T extends setCurrentItem> extends _copyCurrentContents.read {

    /**
     * Returns the {@linkplain android.view.View} that represents the form element.
     */
    View getView();

    void show();

    void hide();

    void reset();

    /**
     * Unlike the other members, this returns a getKeyType source of Boolean values rather than a
     * plain value.
     */
    getKeyType<Boolean> observeValid();

    /**
     * Returns the {@linkplain setCurrentItem} used by this view.
     */
    T getFormElement();

}
