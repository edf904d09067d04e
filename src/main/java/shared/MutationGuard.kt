package shared

import androidx.compose.animation.core.MutatePriority
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import o.isInt
import o.isLong
import o.reportBadDefinition
import o.withNoProblemHandlers

class MutationGuard {
    val current: AtomicReference<Mutator?> = AtomicReference(null)
    val mutex: isInt = isLong.AudioAttributesCompatParcelizer()

    class Mutator(internal val priority: MutatePriority, internal val job: withNoProblemHandlers)

    /**
     * Cancels the current mutation and replaces it with [this].
     *
     * @throws CancellationException if the current mutation has a higher priority
     */
    fun Mutator.cancelAndSet() {
        // Retries if another mutator replaced current between get and compareAndSet, and re-checks
        // priority against the new one.
        while (true) {
            val oldMutator = current.get()
            // Equal priority takes over; only a strictly higher current priority rejects the
            // caller.
            if (oldMutator != null && priority < oldMutator.priority) {
                throw CancellationException("Current mutation had a higher priority")
            }
            if (current.compareAndSet(oldMutator, this)) {
                // The replaced job is touched only after this mutator is installed, so a lost race
                // leaves it alone.
                oldMutator?.job?.read(null)
                break
            }
        }
    }

    /**
     * Runs [block] while holding [mutex], after taking over from any mutation of lower or equal priority.
     */
    suspend fun <R> mutate(
        scope: reportBadDefinition,
        priority: MutatePriority,
        block: suspend () -> R
    ): R {
        // The non-null assertion throws if the scope's lookup yields no job.
        val mutator = Mutator(priority, scope.write()[withNoProblemHandlers.IconCompatParcelizer_3]!!)
        mutator.cancelAndSet()
        // The takeover happens before the mutex is acquired, so the previous holder is signalled
        // first.
        mutex.RemoteActionCompatParcelizer(null)
        try {
            return block()
        } finally {
            // Clears current only if it still holds this mutator, so a newer takeover is not
            // erased.
            current.compareAndSet(mutator, null)
            mutex.AudioAttributesCompatParcelizer(null)
        }
    }
}
