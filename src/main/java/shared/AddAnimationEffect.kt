/*
 * Function object that calls write with the stored animation on top.read as soon as it is invoked.
 * It then returns a ScaffoldLayoutContent.write whose IconCompatParcelizer reads the animation
 * again and forwards the result.
 */
package shared

import o.ScaffoldLayoutContent
import o.`ScaffoldKt$LocalFabPlacement$1`
import o.getTitleMarginTop

class AddAnimationEffect(
    private val top: getTitleMarginTop,
    private val animation: getTitleMarginTop.RemoteActionCompatParcelizer
) : (`ScaffoldKt$LocalFabPlacement$1`.RemoteActionCompatParcelizer) -> ScaffoldLayoutContent.write {
    override fun invoke(onDisturbed: `ScaffoldKt$LocalFabPlacement$1`.RemoteActionCompatParcelizer): ScaffoldLayoutContent.write {
        with(top.read) {
            write(animation)
            return object : ScaffoldLayoutContent.write {
                override fun IconCompatParcelizer() {
                    with(top.read) {
                        // Negative results from read are skipped, so RemoteActionCompatParcelizer
                        // only receives zero or larger values.
                        read(animation).run { if (this >= 0) RemoteActionCompatParcelizer(this) }
                    }
                }
            }
        }
    }
}
