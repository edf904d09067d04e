/*
 * Builds the properties for the NOTE annotation tool, limited to the COLOR and NOTE_ICON
 * properties. build() runs validate() on the collected values and then wraps them in a
 * NoteAnnotationProperties.
 */
package com.pspdfkit.framework

import android.content.Context
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import o.EncryptedSharedPreferences
import o.StaggeredGridLayoutManager

class NoteAnnotationPropertiesBuilder(context: Context) :
    AnnotationPropertiesBuilder<StaggeredGridLayoutManager.SavedState>(
        context,
        AnnotationTool.NOTE,
        AnnotationProperty.COLOR,
        AnnotationProperty.NOTE_ICON
    ),
    StaggeredGridLayoutManager.SavedState {
    override fun build(): EncryptedSharedPreferences.EncryptedType {
        validate()
        return NoteAnnotationProperties(buildProperties())
    }
}
