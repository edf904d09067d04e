/*
 * Sorts incoming interactions. Press, release and cancel events go to the host's methods, while
 * state start, stop and cancel events edit the host's interaction list. After each list change,
 * the newest remaining entry becomes the active interaction. When that differs from the previous
 * one, an enter animation is launched in the scope for it, or an exit animation for the previous
 * one when the list is empty. All other interactions are ignored.
 */
package o

import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Routes each [Interaction] to the host, or updates the host's interaction state.
 */
internal class InteractionCollector(
    private val host: RoomDatabase.write,
    private val scope: CoroutineScope
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressEvents.Press -> host.IconCompatParcelizer(value, scope)
            is PressEvents.Release -> host.RemoteActionCompatParcelizer(value.press)
            is PressEvents.Cancel -> host.RemoteActionCompatParcelizer(value.press)
            else -> {

                val interactionState = host.AudioAttributesCompatParcelizer_4
                // True only for a start event, where the enter animation begins from the current
                // start alpha instead of zero.
                val changed: Boolean

                when (value) {
                    is StateEvents.Start -> {
                        changed = true
                        interactionState.interactions.add(value)
                    }

                    is StateEvents.Stop -> {
                        changed = false
                        // Stop and Cancel remove the start event they refer to, not themselves.
                        interactionState.interactions.remove(value.start)
                    }

                    is StateEvents.Cancel -> {
                        changed = false
                        interactionState.interactions.remove(value.start)
                    }

                    else -> {
                        // not a state we care about
                        return
                    }
                }

                // The most recently added remaining entry wins: after Start A, Start B, Stop B,
                // the current one is A again.
                val currentInteraction = interactionState.interactions.lastOrNull()

                if (interactionState.activeInteraction != currentInteraction) {
                    if (currentInteraction != null) {
                        val fromAlpha =
                            if (changed) interactionState.alphaState.current().startAlpha else 0f
                        val stateToAnimateToTransform = StateAnimationSpecs.enterSpec(currentInteraction)

                        scope.launch {
                            borderStateAnimation(
                                borderState = interactionState,
                                fromAlpha = fromAlpha,
                                transform = stateToAnimateToTransform
                            )
                        }
                    } else {
                        // The list is empty here, so the exit spec comes from the interaction that
                        // was active before.
                        val stateToAnimateToTransform =
                            StateAnimationSpecs.exitSpec(interactionState.activeInteraction)
                        scope.launch {
                            borderExitAnimation(
                                borderState = interactionState,
                                transform = stateToAnimateToTransform
                            )
                        }
                    }
                    // Recorded so the next event compares against it and does not relaunch the
                    // same animation.
                    interactionState.activeInteraction = currentInteraction
                }
            }
        }
    }
}
