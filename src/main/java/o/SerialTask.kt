package o

import java.util.concurrent.atomic.AtomicBoolean

abstract class SerialTask<in T>(scope: TaskScope) {
    val channel: EventChannel<Any?> = CoroutineSupport.newChannel(0)
    private val signal: CompletionSignal<kotlin.Unit> = CompletableSignal(null)
    private val started : AtomicBoolean = AtomicBoolean(false)

    init {
        val guarded = ChannelValueFlow(channel,true)
        val guardedWithTerminate  = OnEachValueFlow(guarded) {
            // An identity check, so only the private marker ends processing; any other event goes
            // to process.
            when( it === terminate){
                true -> {execute(this)}
                else -> {process(it as T)}
            }
        }


        CoroutineSupport.launchIn(CompletionFlow(guardedWithTerminate) {
            execute(this@SerialTask)
        },scope)
    }

    companion object {
        // Sent through the channel to end the processing.
        private val terminate = Any()
    }

    open fun doWork() { /* Nothing to do here. But work to be done in subclass here.*/
    }

    abstract suspend fun process(event: T)

    public suspend fun start() {
        channel.send(terminate)
        signal.await() /*Suspend until the task has completed.*/
    }

    private fun execute(task: SerialTask<*>) {
        // Reached from both the marker and flow completion; the flag runs doWork only once.
        if (task.started.compareAndSet(false, true)) {
            try {
                task.doWork()
            } finally {
                // Runs even if doWork throws, so start's wait still ends.
                task.channel.close(null)
                task.signal.complete(kotlin.Unit)
            }
        }
    }
}
