/*
 * Runs a show-then-fade sequence on Animatable values. Width grows to 1 with FastOutSlowInEasing
 * and height grows to 1 linearly, both over 225 ms, alongside launchVisibilityAnimations. When all
 * three finish, the state is marked visible. run then suspends until finish completes the deferred
 * signal, and only then animates alpha to 0 over 150 ms. Because the deferred keeps its
 * completion, calling finish before run reaches await still lets the fade proceed.
 */
package o

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class VisibilityAnimator(
    sizeMeasurable: SizeMeasurable?,
    private val targetSize: Float,
    private val visible: Boolean
) {
    val alpha = Animatable(0f)
    val width = Animatable(0f)
    val height = Animatable(0f)
    /**
     * Completes at most once; later complete calls return false and change nothing.
     */
    private val changes = CompletableDeferred<Unit>(null)
    private var lastAlpha: Float? = null
    private var lastSize: Float? = null

    private var measurable: SizeMeasurable? = sizeMeasurable
    private var fadeMeasurable: SizeMeasurable? = null
    private var isVisible by mutableStateOf(false)
    private var isAnimating by mutableStateOf(false)

    // Runs the entry animations, then waits for the signal before fading out.
    suspend fun run() {
        coroutineScope {
            launch {
                launchVisibilityAnimations(this@VisibilityAnimator)
            }

            launch {
                width.animateTo(1f, tween(225, easing = FastOutSlowInEasing))
            }

            launch {
                height.animateTo(1f, tween(225, easing = LinearEasing))
            }
        }

        isVisible = true

        changes.await()
        coroutineScope {
            launch {
                alpha.animateTo(0f, tween(150, easing = LinearEasing))
            }
        }
    }

    // Completes the signal that run() waits for before it fades out.
    fun finish() {
        changes.complete(Unit)
    }
}
