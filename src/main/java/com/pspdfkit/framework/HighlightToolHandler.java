/*
 * Handles the highlight annotation tool. It reports the HIGHLIGHT tool and category, and wraps
 * collected items in an AnnotationChangePayload that is bound to the tool host.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import java.util.ArrayList;
import java.util.List;

import common.AnnotationChangePayload;
import common.ChangePayload;

public class HighlightToolHandler extends BaseToolHandler
{
    public HighlightToolHandler(final ToolHost toolHost, final AnnotationToolVariant variant) {
        super(toolHost, variant);
    }
    
    @Override
    protected ChangePayload createPayload(final List list) {
        // An empty list yields null rather than a payload; otherwise the payload gets its own copy
        // of the list.
        if (!list.isEmpty()) {
            return new AnnotationChangePayload(this.toolHost, new ArrayList(list));
        }
        return null;
    }
    
    @Override
    public AnnotationTool getTool() {
        return AnnotationTool.HIGHLIGHT;
    }
    
    @Override
    public AnnotationCategory getAnnotationTypeEnum() {
        return AnnotationCategory.HIGHLIGHT_ANNOTATIONS;
    }
}
