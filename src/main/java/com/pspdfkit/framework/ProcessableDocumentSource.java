/*
 * Declares read access to an item's identity, text, child set and display states, with setSelected
 * as its only mutator.
 */
package com.pspdfkit.framework;

import java.util.Set;

import o.OnChildScrollUpCallback;

public interface ProcessableDocumentSource {
    boolean isEditable();
    String getKey();
    Set<g3.a> getChildren();
    int getId();
    boolean isExpanded();
    boolean isVisible();
    String getTitle();
    String getDisplayName();
    OnChildScrollUpCallback getOnChildScrollUpCallback();
    void setSelected(boolean selected);
}
