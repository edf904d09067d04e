/*
 * A marker interface that adds nothing to contentNulls.
 */
package com.pspdfkit.framework;

import o.contentNulls;

public interface ToolbarAction extends contentNulls {
}
