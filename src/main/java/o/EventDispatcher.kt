package o

import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * Defers fox(event), so the event is dispatched only when the block runs.
 */
public fun eventDispatcher(
    event: PrireRoEvent,
    fox: (PrireRoEvent) -> Unit,
): suspend reportBadDefinition.() -> Unit = {
    fox(event)
}
