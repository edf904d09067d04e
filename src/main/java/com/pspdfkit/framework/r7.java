package com.pspdfkit.framework;

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent;

import common.ActionItem;
import common.ActionSpec;

/**
 * Handler for actions, including those triggered by annotation events.
 */
public interface r7 {
    /**
     * Each overload returns a boolean for the action it receives.
     */
    boolean a(ActionItem action, AnnotationTriggerEvent event);

    boolean a(ActionSpec spec);

    boolean a(String name);
}
