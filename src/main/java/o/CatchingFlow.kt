package o

/**
 * Runs the delegate, and calls the action with the same pipeline only when a failure comes back.
 */
class CatchingFlow(
    private val delegate: EffectProcessor,
    private val action: suspend ValuePipeline.(Throwable) -> Unit,
) : EffectProcessor {

    override suspend fun collect(
        value: ValuePipeline,
    ) {
        // A failure caught while collecting the delegate goes to the action.
        delegate.collectCatching(value)?.let {
            action(value, it)
        }
    }
}
