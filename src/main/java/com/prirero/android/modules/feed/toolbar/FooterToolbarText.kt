package com.prirero.android.modules.feed.toolbar

import android.content.Context
import android.graphics.Color
import android.util.TypedValue

/**
 * How AppScriptButton lays out the label of an action in a feed toolbar: text size and colour,
 * style, left and right margins, and whether the container's side padding is dropped.
 */
open class FooterToolbarText(context: Context) {
    open val removeLeftParentPadding: Boolean = false
    open val removeRightParentPadding: Boolean = false
    open val labelStyle: Int = 0
    val textSize: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics
    )
    var textColor: Int = Color.GRAY
        private set
    open val marginLeft: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
    ).toInt()
    open val marginRight: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
    ).toInt()

    fun setTextColor(color: Int) {
        textColor = color
    }
}
