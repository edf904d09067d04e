/*
 * Casts the value to an annotation with properties and reads the integer under property key 1,
 * defaulting to Integer.MIN_VALUE. It looks up that page layout and hands the action to its media
 * player, doing nothing if either is null.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.RichMediaExecuteAction
import com.pspdfkit.framework.AnnotationWithProperties
import common.ValueConsumer

internal class RichMediaExecuteConsumer(
    private val owner: RichMediaHost,
    private val action: RichMediaExecuteAction
) : ValueConsumer<Any?> {

    override fun accept(t: Any?) {
        val documentView = RichMediaHost.getDocumentView(owner)
        val pageLayout = documentView.getPageLayout((t as AnnotationWithProperties).properties.getInteger(1, Integer.MIN_VALUE))
        pageLayout?.mediaPlayer?.handleRichMediaAction(action)
    }
}
