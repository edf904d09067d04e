/*
 * A job node that always reports itself active and never has a child handle. dispose removes it
 * from its job's state with a compare-and-set retry loop. job is lateinit, so it must be assigned
 * before toString or dispose is called.
 */
package o

public abstract class JobBase : JobNodeBase(), JobListener, JobState {

    public lateinit var job: JobSupport

    final override fun isActive(): Boolean = true
    override fun toString(): String =
        "${this::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(this))}" +
                "[job@${Integer.toHexString(System.identityHashCode(job))}]"

    final override fun childHandle(): ChildHandle? = null

    // Detaches this node from the job's state, retrying while the state changes concurrently
    final override fun dispose() {
        while (true) {
            // An Incomplete state is acted on and then read again. Another node in the state ends
            // the loop. A failed swap retries.
            when (val state = job._state) {
                is Incomplete -> state.perform(job)
                is JobBase -> {
                    if (state !== this) return
                    if (JobSupport.stateUpdater.compareAndSet(job, state, EmptyState.get())) return
                }
                is JobState -> {
                    if (state.childHandle() != null) invokeHandle()
                    return
                }
                else -> return
            }
        }
    }
}
