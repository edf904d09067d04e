/*
 * Sends blocks to a CoroutineScheduler built from the pool sizes, keep-alive time and name given
 * at construction. The public no-argument constructor takes these from SchedulerDefaults and uses
 * the name DefaultDispatcher. Both plain dispatches and yields go to the scheduler. When it throws
 * RejectedExecutionException, the same block is passed to FallbackExecutor instead, so the block
 * is not dropped.
 */
package common

import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.scheduling.CoroutineScheduler

/**
 * Coroutine dispatcher that runs its tasks on its own [CoroutineScheduler] and hands them to
 * [FallbackExecutor] when the scheduler rejects them.
 */
open class SchedulerDispatcher private constructor(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String
) : ExecutorDispatcherBase() {

    constructor() : this(
        SchedulerDefaults.CORE_POOL_SIZE,
        SchedulerDefaults.MAX_POOL_SIZE,
        "DefaultDispatcher"
    )

    private constructor(corePoolSize: Int, maxPoolSize: Int, schedulerName: String) : this(corePoolSize, maxPoolSize, SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS, schedulerName)

    /**
     * The var lets code in the same module replace the scheduler; close shuts down whichever
     * instance is current.
     */
    internal var scheduler = CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            scheduler.dispatch(block)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.instance.dispatch(context, block)
        }
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        try {
            // tailDispatch = true marks the yield as a tail dispatch; a rejection goes to the
            // fallback's own dispatchYield.
            scheduler.dispatch(block, tailDispatch = true)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.instance.dispatchYield(context, block)
        }
    }

    override fun close() {
        scheduler.close()
    }

    override fun toString(): String = super.toString() + "[scheduler = $scheduler]"
}
