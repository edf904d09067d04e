package o

/*
 * Starts the block on the job for the target, provided the target is still active.
 */
private
class StartOnCancel <T, R>(
        private val target: Target<R>,
        
        private val block: suspend T.() -> R
): CancelHandler() {
    
    override
    operator
    
    fun invoke(o1: Any?): Any {
        // Both paths check isActive first, so a target that is no longer active is never started.
        if (target.isActive()) {
            job.start(target, block)
        }
        return Unit
    }
    
    override
    fun onCancel(e: Throwable?) {
        if (target.isActive()) {
            job.start(target, block)
        }
    }
}
