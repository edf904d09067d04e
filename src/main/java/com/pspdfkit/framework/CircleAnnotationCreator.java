/*
 * Tool handler for drawing circle annotations. It reports the CIRCLE tool and circle category, and
 * builds CIRCLE shape parameters from the host's current colour, fill colour, thickness, alpha and
 * border style preset. When the configuration enables angle snapping, it installs an
 * AngleSnapPreview on the base handler; otherwise no snap preview is set.
 */
package com.pspdfkit.framework;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public class CircleAnnotationCreator extends BaseAnnotationToolHandler {
    public CircleAnnotationCreator(ToolHost toolHost, AnnotationToolVariant annotationToolVariant) {
        super(toolHost, annotationToolVariant);
        PdfConfiguration configuration = toolHost.getConfiguration();
        if (configuration.isAngleSnapEnabled()) {
            setSnapPreview(new AngleSnapPreview(configuration));
        }
    }

    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.CIRCLE;
    }

    @Override
    public AnnotationCategory getAnnotationCategory() {
        return AnnotationCategory.CIRCLE_ANNOTATIONS;
    }

    @Override
    protected MatrixTransformable createShapeParams() {
        return new ShapeCreationParams(this.toolHost.getColor(), this.toolHost.getFillColor(), this.toolHost.getThickness(), this.toolHost.getAlpha(), this.toolHost.getBorderStylePreset(), Shape.ShapeType.CIRCLE);
    }
}
