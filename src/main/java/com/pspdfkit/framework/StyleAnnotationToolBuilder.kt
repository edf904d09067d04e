/*
 * Builds an AnnotationBuilder for a style annotation tool, limited to color, thickness, border
 * style, line ends, line-end fill color, note and alpha properties.
 */
package com.pspdfkit.framework

import android.content.Context
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import repackaged.AnnotationBuilder

class StyleAnnotationToolBuilder(context: Context, annotationTool: AnnotationTool)
    : BaseAnnotationBuilder<AnnotationBuilder.Builder>(
    context,
    annotationTool,
    AnnotationProperty.COLOR,
    AnnotationProperty.THICKNESS,
    AnnotationProperty.BORDER_STYLE,
    AnnotationProperty.LINE_ENDS,
    AnnotationProperty.LINE_ENDS_FILL_COLOR,
    AnnotationProperty.ANNOTATION_NOTE,
    AnnotationProperty.ANNOTATION_ALPHA
), AnnotationBuilder.Builder {

    override fun build(): AnnotationBuilder {
        // Calls prepare() first, then wraps the base class's properties in a PropertiesWrapper.
        prepare()
        return PropertiesWrapper(properties)
    }

}
