/*
 * Returns one of two specs from the same factory call. They differ only in the first argument. The
 * choice is made between two matched calls on composer.
 */
package o

import kotlin.jvm.internal.Lambda

// Picks the animation spec from whether the segment goes from false to true.
object ShortTweenTransitionSpec :
    Lambda<getNavigationIcon>(3),
    Function3<getTitleMarginTop.write, `BorderKt$drawContentWithoutBorder$1`, Any?, getNavigationIcon> {

    override fun invoke(
        segment: getTitleMarginTop.write,
        composer: `BorderKt$drawContentWithoutBorder$1`,
        changed: Any?
    ): getNavigationIcon {
        composer.IconCompatParcelizer(-858937908)
        // The result of RemoteActionCompatParcelizer(false, true) alone decides the branch, and
        // changed is never read.
        val spec = if (segment.RemoteActionCompatParcelizer(false, true))
            AudioAttributesImplApi26Parcelizer.IconCompatParcelizer(30, 0, null, 6) as getNavigationIcon
        else
            AudioAttributesImplApi26Parcelizer.IconCompatParcelizer(75, 0, null, 6) as getNavigationIcon
        // Both branches reach this call, so it always follows the IconCompatParcelizer call above.
        composer.AudioAttributesImplApi26Parcelizer()
        return spec
    }
}
