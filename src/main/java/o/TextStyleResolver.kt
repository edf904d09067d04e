/*
 * Replaces every unset attribute of a TextStyle with a default and returns a new TextStyle. A
 * color counts as unset when it equals the unspecified color, a text unit when its type is 0, and
 * any other attribute when it is null. Set values pass through unchanged. Text direction is the
 * only attribute that also depends on an outside input, the layout direction, which it falls back
 * on.
 */
@file:JvmName("TextStyleResolver")

package o

import androidx.compose.ui.unit.LayoutDirection

/**
 * Puts the bits of 14f in the low 32 bits and sets the bit just above them. zeroSp below is built
 * the same way from 0f.
 */
private val defaultFontSize: Long = TextUnit.packTextUnit(java.lang.Float.floatToIntBits(14f).toLong() and 0xFFFFFFFFL or
    0x100000000L)
private val zeroSp: Long = TextUnit.packTextUnit(java.lang.Float.floatToIntBits(0f).toLong() and 0xFFFFFFFFL or
    0x100000000L)

private val defaultBackground: Long = Color2.defaultBackground()
private val unspecifiedValue = TextUnit.unspecifiedTextUnit()
private val defaultColor: Long = Color2.defaultColor()

/**
 * Returns a copy of [style] in which every attribute that is not set is replaced by its default.
 */
public fun resolve(style: TextStyle, direction: LayoutDirection): TextStyle {
    val finalColor = if (style.color == Color2.unspecified()) defaultColor else style.color

    // A type of 0 marks the size as unset, so it becomes the 14-unit default.
    val finalFontSize = if (TextUnit.type(style.fontSize) == 0L) {
        defaultFontSize
    } else {
        style.fontSize
    }
    val finalFontWeight = style.fontWeight ?: FontWeight.Default
    val finalFontStyle = style.fontStyle ?: FontStyle.Normal

    val finalFontSynthesis =
        style.fontSynthesis ?: FontSynthesis.All

    val finalLocaleList = style.localeList ?: LocaleList.Current
    val finalBackground = if (style.background == Color2.unspecified()) {
        defaultBackground
    } else {
        style.background
    }
    val finalTextDecoration = style.textDecoration ?: TextDecoration.None

    val finalShadow = style.shadow ?: Shadow.None
    val finalBaselineShift = style.baselineShift ?: BaselineShift.None
    val finalFontFamily = style.fontFamily ?: FontFamily.Default
    val finalFontFeatureSettings = style.fontFeatureSettings ?: ""
    // Unset letter spacing becomes zeroSp rather than staying unset, unlike line height below.
    val finalLetterSpacing = if (TextUnit.type(style.letterSpacing) == 0L) {
        zeroSp
    } else {
        style.letterSpacing
    }
    val finalTextAlign = style.textAlign ?: TextAlign.Default
    val finalTextDirection = resolveTextDirection(direction, style.textDirection)
    val finalTextGeometricTransform =
        style.textGeometricTransform ?: TextGeometricTransform.None
    // An unset line height is replaced by the unspecified unit, so it stays unset in the result.
    val finalLineHeight = style.lineHeight.let {
        if (TextUnit.type(it) == 0L) unspecifiedValue else it
    }
    val finalLineHeightStyle =
        style.lineHeightStyle ?: LineHeightStyle.Default

    // Builds a fresh TextStyle, and the input style is left as it was.
    return TextStyle(
        color = finalColor,
        fontSize = finalFontSize,
        fontWeight = finalFontWeight,
        fontStyle = finalFontStyle,
        fontSynthesis = finalFontSynthesis,
        fontFamily = finalFontFamily,
        fontFeatureSettings = finalFontFeatureSettings,
        letterSpacing = finalLetterSpacing,
        baselineShift = finalBaselineShift,
        textGeometricTransform = finalTextGeometricTransform,
        localeList = finalLocaleList,
        background = finalBackground,
        textDecoration = finalTextDecoration,
        shadow = finalShadow,
        textAlign = finalTextAlign,
        textDirection = finalTextDirection,
        lineHeight = finalLineHeight,
        lineHeightStyle = finalLineHeightStyle
    )
}

/**
 * Picks the direction from [layoutDirection] when [textDirection] is not set or is
 * [TextDirection.Unspecified]; otherwise returns [textDirection] as it is.
 */
private fun resolveTextDirection(
    layoutDirection: LayoutDirection,
    textDirection: TextDirection?
): TextDirection {
    return when {
        // Null yields a content-based direction that falls back on the layout direction, so Rtl
        // gives ContentOrRtl. Unspecified, below, forces the layout direction outright.
        textDirection == null -> {
            when (layoutDirection) {
                LayoutDirection.Ltr -> TextDirection.ContentOrLtr
                LayoutDirection.Rtl -> TextDirection.ContentOrRtl
            }
        }
        textDirection == TextDirection.Unspecified -> {
            when (layoutDirection) {
                LayoutDirection.Ltr -> TextDirection.Ltr
                LayoutDirection.Rtl -> TextDirection.Rtl
            }
        }
        else -> textDirection
    }
}
