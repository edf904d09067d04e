package common

/**
 * Hands the target to the listener when run.
 */
class DispatchTask(
    @JvmField val target: DispatchTarget,
    @JvmField val listener: Dispatcher.Listener
) : Runnable {
    /**
     * The listener is called on whichever thread runs this task.
     */
    override fun run() {
        listener.onDispatch(target)
    }
}
