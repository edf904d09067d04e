package com.pspdfkit.framework

import android.content.Context
import android.graphics.Color
import com.prirero.copaa17.R
import o.ColorResolver

/**
 * Style settings for the tab bar.
 */
internal class TabBarStyle(private val context: Context) {

  /** Background color of the complete tab bar. */
  val backgroundColor: Int

  /** Shadow color of the tab bar. Defaults to transparent. */
  val shadowColor: Int

  /** Icon color for items in the tab bar. */
  val iconColor: Int

  /** Color used to tint the highlighted icon when selected. */
  val selectedIconColor: Int

  /** Text color used for the highlighted tab when selected. */
  val selectedTextColor: Int

  /** Text color for items in the tab bar. */
  val textColor: Int

  /** Height of the bound tab bar view. */
  val barHeight: Int

  /** Size used for icons in the tab bar view. */
  val iconSize: Int

  /** Margin used for icons in the tab bar view. */
  val iconMargin: Int

  /** Padding used for items in the tab bar view. */
  val itemPadding: Int

  /**
   * Each attribute falls back to a resource default when neither the theme nor the default style
   * sets it.
   */
  init {
    // A null AttributeSet means only the theme values and style values apply. defStyleRes is used
    // only when the theme does not resolve defStyleAttr.
    val segmentedControlStyle = context.theme.obtainStyledAttributes(null, tabBarAttrs, defStyleAttr, defStyleRes)

    backgroundColor = segmentedControlStyle.getColor(R.styleable.PdfTabBar_pspdf__tabBarBackgroundColor, ColorResolver.getColor(context, R.color.pspdf__color_annotation_tool_bar))
    // Transparent by default, so no shadow is drawn unless a theme sets one.
    shadowColor = segmentedControlStyle.getColor(R.styleable.PdfTabBar_pspdf__tabBarShadowColor, Color.TRANSPARENT)
    iconColor = segmentedControlStyle.getColor(R.styleable.PdfTabBar_pspdf__tabBarIconColor, ColorResolver.getColor(context, R.color.pspdf__tab_bar_item_icon_color))
    // Selected icons default to the accent color.
    selectedIconColor = segmentedControlStyle.getColor(R.styleable.PdfTabBar_pspdf__tabBarSelectedIconColor, ColorResolver.getColor(context, R.color.pspdf__accent_color))
    // Selected text defaults to the plain item color, so it looks the same as unselected text
    // unless a theme overrides it.
    selectedTextColor = segmentedControlStyle.getColor(R.styleable.PdfTabBar_pspdf__tabBarSelectedTextColor, ColorResolver.getColor(context, R.color.pspdf__tab_bar_item_icon_color))
    // Read, but not stored.
    segmentedControlStyle.getColor(6, ColorResolver.getColor(context, R.color.pspdf__accent_color))
    textColor = segmentedControlStyle.getColor(R.styleable.PdfTabBar_pspdf__tabBarTextColor, ColorResolver.getColor(context, R.color.pspdf__tab_bar_item_icon_color))
    // Dimensions are returned as whole pixel sizes.
    barHeight = segmentedControlStyle.getDimensionPixelSize(R.styleable.PdfTabBar_pspdf__tabBarHeight, context.resources.getDimensionPixelSize(R.dimen.pspdf__annotation_tab_bar_height))
    iconSize = segmentedControlStyle.getDimensionPixelSize(R.styleable.PdfTabBar_pspdf__tabBarIconSize, context.resources.getDimensionPixelSize(R.dimen.pspdf__annotation_tab_bar_item_icon))
    iconMargin = segmentedControlStyle.getDimensionPixelSize(R.styleable.PdfTabBar_pspdf__tabBarIconMargin, context.resources.getDimensionPixelSize(R.dimen.pspdf__annotation_tab_bar_item_text_icon_margin))
    itemPadding = segmentedControlStyle.getDimensionPixelSize(R.styleable.PdfTabBar_pspdf__tabBarItemPadding, context.resources.getDimensionPixelSize(R.dimen.pspdf__annotation_tab_bar_item_padding))
    // Must come after every read, because a recycled TypedArray can no longer be used.
    segmentedControlStyle.recycle()
  }

  companion object {
    /** Custom attributes that should be obtained from the theme. */
    private val tabBarAttrs: IntArray = R.styleable.PdfTabBar

    /** Style resource used as a starting point for the style. */
    private val defStyleRes: Int

    /** Default style attribute. */
    private val defStyleAttr: Int

    /**
     * Runs once when the class loads, so every instance shares the same attribute and style.
     */
    init {
      defStyleAttr = R.attr.pspdf__tabBarStyle

      defStyleRes = R.style.PSPDFKit_TabBar
    }
  }
}
