/*
 * Adapts a TaskDispatcher to Executor by dispatching each runnable with an empty coroutine
 * context; dispatcher must be assigned before any call.
 */
package o

import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext

class DispatcherExecutor: Executor {
    lateinit var dispatcher: TaskDispatcher
    
    infix
    override
    fun execute(block: Runnable) {
        dispatcher.dispatch(EmptyCoroutineContext, block)
    }
    
    override
    fun toString(): String =
            dispatcher.toString()
}
