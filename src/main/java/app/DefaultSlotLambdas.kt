/*
 * Holds shared composable slot lambdas: three take no argument and draw nothing, and one passes
 * its argument on to a single static call.
 */
package app

import androidx.compose.runtime.Composable
import o.`SuspendAnimationKt$animate$9`
import o.`SuspendAnimationKt$callWithFrameNanos$2`

object DefaultSlotLambdas {
    val actionBlock: @Composable () -> Unit = {}

    val actionBlockAlt: @Composable () -> Unit = {}

    val contentBlock:  @Composable (`SuspendAnimationKt$animate$9`) -> Unit = { composableItem ->
        `SuspendAnimationKt$callWithFrameNanos$2`.IconCompatParcelizer(composableItem)
    }

    val actionBlockThird: @Composable () -> Unit = {}
}
