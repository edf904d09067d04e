package o

import kotlin.jvm.internal.Lambda

// Picks the animation spec from whether the segment goes from false to true;
// the other direction waits before a near-instant change.
object DelayedTweenTransitionSpec :
    Lambda<getNavigationIcon>(3),
    Function3<getTitleMarginTop.write, `BorderKt$drawContentWithoutBorder$1`, Any?, getNavigationIcon> {

    override fun invoke(
        segment: getTitleMarginTop.write,
        composer: `BorderKt$drawContentWithoutBorder$1`,
        changed: Any?
    ): getNavigationIcon {
        // The closing call before return must stay paired with this opening call on both branches.
        composer.IconCompatParcelizer(-858938604)
        val spec = if (segment.RemoteActionCompatParcelizer(false, true))
            // The false-to-true branch passes 120 and 0 with its own extra argument.
            AudioAttributesImplApi26Parcelizer.IconCompatParcelizer(
                120, 0, getNavigationContentDescription.AudioAttributesCompatParcelizer(), 2
            ) as getNavigationIcon
        else
            AudioAttributesImplApi26Parcelizer.IconCompatParcelizer(1, 74, null, 4) as getNavigationIcon
        composer.AudioAttributesImplApi26Parcelizer()
        return spec
    }
}
