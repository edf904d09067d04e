/*
 * Supplies default sizes, paddings, a border and item colors for menu items. Dimensions are fixed
 * once in the object's initializer, while colors are read from the current ColorTheme at each
 * call. Each composer-taking method opens nested groups and closes every one before it returns, so
 * starts and ends stay balanced. borderStroke caches its border in the composer's remembered slot
 * and rebuilds it only when a key changes or the slot is empty.
 */
package o

object MenuDefaults {
    /**
     * 16 dp left and right, 8 dp top and bottom.
     */
    private val ContentPadding: Padding
    private val IconSize: Float
    private val ItemHeight: Float
    private val ItemPadding: Padding

    @JvmStatic
    fun borderStroke(composer: GroupComposer): Border {
        composer.startGroup(399129690)
        val narrow = SizeChecks.dp(2.0f)
        val wide = SizeChecks.dp(8.0f)
        val none = SizeChecks.dp(0.0f)
        val narrowKey = SizeChecks.box(narrow)
        val wideKey = SizeChecks.box(wide)
        val noneKey = SizeChecks.box(none)
        composer.startGroup(-3686095)
        // All three keys are compared so the composer records each of them.
        val changed = composer.changed(narrowKey) or composer.changed(wideKey) or composer.changed(noneKey)
        // Reads the value cached at this position in the composition; on a first pass it is the
        // empty sentinel.
        var border = composer.rememberedValue()
        if (changed || border === GroupComposer.Slots.empty()) {
            border = DefaultBorder(narrow, wide, none, 0.toByte())
            composer.updateRememberedValue(border)
        }
        composer.endGroup()
        val remembered = border as DefaultBorder
        composer.endGroup()
        return remembered
    }

    @JvmStatic
    fun colorSetDefault(): Padding {
        return ItemPadding;
    }

    @JvmStatic
    fun contentPadding(): Padding {
        return ContentPadding;
    }

    @JvmStatic
    fun iconSize(): Float {
        return IconSize;
    }

    @JvmStatic
    fun itemHeight(): Float {
        return ItemHeight;
    }

    @JvmStatic
    fun contentColors(composer: GroupComposer): ItemColors {
        composer.startGroup(2063544006)
        // The theme accent serves as the enabled background, and the enabled content color is
        // derived from it.
        val v = ((ColorTheme.getCurrent(composer).accent as ValueHolder).value() as Color).value
        val content = ContentColors.contentColorFor(v, composer)
        // The disabled background is the foreground at 12% alpha, composited over the theme
        // background.
        val overlay = Color.withAlpha(((ColorTheme.getCurrent(composer).foreground as ValueHolder).value() as Color).value, 0.12f)
        val disabledBackground = ColorBlending.compositeOver(overlay, ((ColorTheme.getCurrent(composer).background as ValueHolder).value() as Color).value)
        val foreground = ((ColorTheme.getCurrent(composer).foreground as ValueHolder).value() as Color).value
        composer.startGroup(-651892877)
        // The 0.38 alpha is resolved inside its own group, and the foreground at that alpha
        // becomes the disabled content color.
        val alpha = AlphaLevels.resolve(0.38f, 0.38f, composer)
        composer.endGroup()
        val disabledContent = Color.withAlpha(foreground, alpha)
        val colors = LayoutScope.ColorSet(v, content, disabledBackground, disabledContent)
        composer.endGroup()
        return colors
    }

    // Each set bit of mask replaces the matching argument with its theme default.
    @JvmStatic
    fun contentColors(l: Long, l2: Long, l3: Long, composer: GroupComposer, mask: Int): ItemColors {
        composer.startGroup(1409303640)
        var background = l
        var content = l2
        var disabledContent = l3
        // For example, mask 5 (bits 1 and 4) keeps l2 but replaces the background and the disabled
        // content.
        if ((mask and 1) != 0) {
            background = Color.contentColor()
        }
        if ((mask and 2) != 0) {
            content = ((ColorTheme.getCurrent(composer).accent as ValueHolder).value() as Color).value
        }
        if ((mask and 4) != 0) {
            val foreground = ((ColorTheme.getCurrent(composer).foreground as ValueHolder).value() as Color).value
            composer.startGroup(-651892877)
            val alpha = AlphaLevels.resolve(0.38f, 0.38f, composer)
            composer.endGroup()
            disabledContent = Color.withAlpha(foreground, alpha)
        }
        // The background fills both the enabled and the disabled background slots, unlike the
        // one-argument overload, which builds a separate disabled background.
        val colors = LayoutScope.ColorSet(background, content, background, disabledContent)
        composer.endGroup()
        return colors
    }

    init {
        val rid: Padding = FixedPadding(SizeChecks.dp(16.0f), SizeChecks.dp(8.0f), SizeChecks.dp(16.0f), SizeChecks.dp(8.0f), 0.toByte());
        ContentPadding = rid;
        IconSize = SizeChecks.dp(64.0f);
        ItemHeight = SizeChecks.dp(36.0f);
        SizeChecks.dp(18.0f);
        SizeChecks.dp(8.0f);
        SizeChecks.dp(1.0f);
        // 8 dp left and right, with top and bottom copied from ContentPadding, so 8 dp each.
        ItemPadding = FixedPadding(SizeChecks.dp(8.0f), rid.top(), SizeChecks.dp(8.0f), rid.bottom(), 0.toByte());
    }
}
