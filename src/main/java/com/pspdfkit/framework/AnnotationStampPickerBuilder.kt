/*
 * Builds stamp picker annotation properties from the shared reusable property map. A stamp item
 * list the caller sets is stored there. If none was set, build stores the default stamp items from
 * the context, so later builds reuse them.
 */
package com.pspdfkit.framework

import android.content.Context
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.stamps.StampPickerItem
import common.AnnotationProperties

internal class AnnotationStampPickerBuilder(
    private val context: Context
) : AbstractAnnotationBuilder<AnnotationProperties.Builder>(AnnotationProperty.ANNOTATION_NOTE), AnnotationProperties.Builder {

    fun setAvailableStampPickerItems(stampPickerItems: List<StampPickerItem>): AnnotationProperties.Builder {
        // ArrayList copies the list, so later changes to the caller's list do not alter the stored
        // items.
        reusableProperties.put(PropertyKey.STAMP_PICKER_ITEMS, ArrayList(stampPickerItems))
        return this
    }

    override fun build(): AnnotationProperties {
        if (reusableProperties.get(PropertyKey.STAMP_PICKER_ITEMS) == null) {
            val defaultItems = StampPickerItem.getDefaultStampPickerItems(context)
            reusableProperties.put(PropertyKey.STAMP_PICKER_ITEMS, defaultItems)
        }
        return DefaultAnnotationProperties(reusableProperties)
    }
}
