/*
 * Builds a PropertiesHolder for the ink tool. The base builder is set up with color, fill color,
 * thickness, note and alpha properties, and build validates before it wraps the collected
 * properties in a DefaultPropertiesHolder.
 */
package com.pspdfkit.framework

import android.content.Context
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import repackaged.PropertiesHolder

internal class InkAnnotationBuilder(context: Context) : AnnotationBuilder<PropertiesHolder.Builder>(context, AnnotationTool.INK, AnnotationProperty.COLOR, AnnotationProperty.FILL_COLOR, AnnotationProperty.THICKNESS, AnnotationProperty.ANNOTATION_NOTE, AnnotationProperty.ANNOTATION_ALPHA), PropertiesHolder.Builder {

  override fun build(): PropertiesHolder {
    validate()
    return DefaultPropertiesHolder(properties)
  }
}
