package o

import android.view.MotionEvent

/**
 * @property changes A list of [ProduceStateCallback.Change]s that represent the changes that happened during
 * the event.
 */
data class PointerEvent private constructor(
    val changes: List<ProduceStateCallback.Change>,
    private val motionEvent: MotionEvent?
) {

    /**
     * Takes the MotionEvent from the holder, or null when there is no holder.
     */
    internal constructor(
        changes: List<ProduceStateCallback.Change>,
        holder: RecomposerRunnerState.Holder?
    ) : this(changes, holder?.motionEvent)

    /**
     * Builds an event that carries no MotionEvent.
     */
    internal constructor(changes: List<ProduceStateCallback.Change>) : this(changes, null as MotionEvent?)
}
