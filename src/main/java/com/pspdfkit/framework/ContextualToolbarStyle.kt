/*
 * Reads the contextual toolbar's fill, border, text and highlight colors once, at construction,
 * from the context's theme and keeps them in read-only properties. Values come from the toolbar's
 * default style attribute, falling back to the PSPDFKit.ContextualToolbar style. Each color falls
 * back to a gray or white color resource when the theme does not define it.
 */
package com.pspdfkit.framework

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import com.prirero.copaa17.R
import o.setMeasureSpecs

/** Colors of the contextual toolbar, read from the theme with fallbacks. */
class ContextualToolbarStyle(
    private val context: Context
) {

    /** Get the background color of the toolbar.  */
    val backgroundColor: Int

    /** Get the color of the border of the toolbar.  */
    val borderColor: Int

    /** Get the color of the text.  */
    val textColor: Int

    /** Get the color of highlights.  */
    val highlightColor: Int

    init {
        val theme: Resources.Theme? = context.theme
        var styledAttributes: TypedArray? = null
        if (theme != null) {
            // The attribute set is null, so values come only from the theme, the default style
            // attribute and then the default style resource. The indices 0 to 3 used below are
            // positions in the attribute array passed here.
            styledAttributes = theme.obtainStyledAttributes(
                    null,
                    setMeasureSpecs.SearchResultReceiver.onMenuOpened,
                    R.attr.pspdf__contextualToolbarDefaultStyle,
                    R.style.PSPDFKit_ContextualToolbar
            )
        }

        if (styledAttributes != null) {
            backgroundColor = Preconditions.resolveThemeColor(styledAttributes,
                    context, 0, R.attr.pspdf__contextualToolbarFillColor,
                    R.color.pspdf__color_white
            )
            borderColor = Preconditions.resolveThemeColor(styledAttributes,
                    context, 3, R.attr.pspdf__contextualToolbarBorderColor,
                    R.color.pspdf__color_gray_light
            )
            // Unlike the fill and border colors, the text and highlight colors are resolved from
            // an index and a fallback color only, with no separate theme attribute.
            textColor = Preconditions.resolveThemeColor(styledAttributes,
                    context, 1,
                    R.color.pspdf__color_gray_super_dark
            )
            highlightColor = Preconditions.resolveThemeColor(styledAttributes,
                    context, 2,
                    R.color.pspdf__color_gray_super_dark
            )
            // Recycled only after all four reads, because a TypedArray cannot be read once it has
            // been recycled.
            styledAttributes.recycle()
        } else {
            backgroundColor = R.color.pspdf__color_white
            borderColor = R.color.pspdf__color_gray_light
            textColor = R.color.pspdf__color_gray_super_dark
            highlightColor = R.color.pspdf__color_gray_super_dark
        }
    }
}
