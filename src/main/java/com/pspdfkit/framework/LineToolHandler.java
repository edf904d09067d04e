/*
 * Tool handler for line annotations: it reports the LINE tool and the LINE_ANNOTATIONS category,
 * and builds each new shape as a LineShape from the tool host's current color, fill color,
 * thickness, alpha, border style preset and line ends, read at creation time.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public class LineToolHandler extends AbstractToolHandler {
    public LineToolHandler(ToolHost toolHost, AnnotationToolVariant defaultVariant) {
        super(toolHost, defaultVariant);
    }

    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.LINE;
    }

    @Override
    public AnnotationCategory getAnnotationCategory() {
        return AnnotationCategory.LINE_ANNOTATIONS;
    }

    @Override
    protected MatrixTransformable createShape() {
        return new LineShape(this.toolHost.getColor(), this.toolHost.getFillColor(), this.toolHost.getThickness(), this.toolHost.getAlpha(), this.toolHost.getBorderStylePreset(), this.toolHost.getLineEnds());
    }
}
