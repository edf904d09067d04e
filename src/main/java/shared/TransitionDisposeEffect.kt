/*
 * Invoking only builds a ScaffoldLayoutContent.write. The AudioAttributesCompatParcelizer call on
 * top is deferred until that callback's IconCompatParcelizer runs.
 */
package shared

import o.ScaffoldLayoutContent
import o.`ScaffoldKt$LocalFabPlacement$1`
import o.getTitleMarginTop

class TransitionDisposeEffect(private val top: getTitleMarginTop) : (`ScaffoldKt$LocalFabPlacement$1`.RemoteActionCompatParcelizer) -> ScaffoldLayoutContent.write {
    override fun invoke(onDisturbed: `ScaffoldKt$LocalFabPlacement$1`.RemoteActionCompatParcelizer): ScaffoldLayoutContent.write = object : ScaffoldLayoutContent.write {
        override fun IconCompatParcelizer() {
            top.AudioAttributesCompatParcelizer()
        }
    }
}
