/*
 * Collects the wrapped flow through a ToggleProvider made for each collection from a fresh boolean
 * flag, the downstream collector and the predicate.
 */
package o

import kotlin.jvm.internal.Ref

class Fallback(
    private val flow: EffectProcessor,
    private val predicate: suspend (Any?) -> Boolean,
) : EffectProcessor {

    override suspend fun collect(
        collector: ValuePipeline,
    ) {
        flow.collect(
            ToggleProvider(Ref.BooleanRef(), collector, predicate)
        )
    }
}
