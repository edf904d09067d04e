/*
 * Gets colour and alpha by passing the base colour from LazyListSource, with the flag true, to the
 * shared ColorProvider defaults, each call in its own composer group.
 */
package o

/**
 * Supplies the default colour and alpha derived from the base colour.
 */
internal object IntSizeToVectorConverter : ColorProvider {

    override fun alpha(composer: GroupComposer): ColorAlpha {
        // Each startGroup is matched by endGroup before returning, so the composer's groups stay
        // paired.
        composer.startGroup(-261015870)
        val alpha = ColorProvider.defaults.defaultAlpha(
            LazyListSource.baseColor(),
            true
        )
        composer.endGroup()
        return alpha
    }

    override fun color(composer: GroupComposer): Long {
        composer.startGroup(602926056)
        val color = ColorProvider.defaults.defaultColor(
            LazyListSource.baseColor(),
            true
        )
        composer.endGroup()
        return color
    }
}
