/*
 * Declares one operation that runs an action on a typed target within a given context and returns
 * a boolean.
 */
package com.pspdfkit.framework;

import o.ActionContext;
import o.ActionTarget;

public interface ActionExecutor<T extends ActionTarget> {
    boolean executeAction(T target, ActionContext actionContext);
}
